/*
 * Supplies the flavour's list of map categories. Each get() returns a new ArrayList with
 * PublicTransport, BikeSharing, RideHailing, ScooterSharing and CarSharing items, each made with a
 * null argument. The component hands it to MspCategoryFactory through the static InstanceHolder,
 * so calls share no state.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.mobility.config.MspCategoryItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public final class FlavorModule_ProvideMspCategoryListFactory implements Provider {

  @Override
  public Object get() {
    List<MspCategoryItem> item = new ArrayList<>();
    item.add(new MspCategoryItem.PublicTransport(null));
    item.add(new MspCategoryItem.BikeSharing(null));
    item.add(new MspCategoryItem.RideHailing(null));
    item.add(new MspCategoryItem.ScooterSharing(null));
    item.add(new MspCategoryItem.CarSharing(null));

    Transaction.checkNotNull1(item, "Cannot return null from a non-@Nullable @Provides method");
    return item;
  }

  /**
   * Holds the one factory instance, but get() still builds a new list per call.
   */
  public static final class InstanceHolder {
    public static final FlavorModule_ProvideMspCategoryListFactory INSTANCE = new FlavorModule_ProvideMspCategoryListFactory();
  }
}
