/*
 * Supplies the on-demand bottom sheet's content provider. Each get() makes a new
 * SimpleOnDemandBottomSheetContentProvider over a new list holding TIMETABLE_CONTENT and then
 * INFO_CONTENT; the static method gives the same result without a factory instance.
 */
package com.cynenix.kvv.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetContentProvider;
import com.cynenix.ondemand.rider.screens.bottomsheet.OnDemandBottomSheetFragments;
import com.cynenix.ondemand.rider.screens.bottomsheet.SimpleOnDemandBottomSheetContentProvider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public final class FlavorModule_BindApplicationLifecycleCallbackFactory
    implements Provider {

  @Override
  public Object get() {
    return provideBottomSheetContent();
  }

  public static OnDemandBottomSheetContentProvider provideBottomSheetContent() {
    // An ArrayList keeps insertion order, so timetable content comes before info content.
    List<OnDemandBottomSheetFragments> typeList = new ArrayList<>();
    typeList.add(OnDemandBottomSheetFragments.TIMETABLE_CONTENT);
    typeList.add(OnDemandBottomSheetFragments.INFO_CONTENT);

    SimpleOnDemandBottomSheetContentProvider provider = new SimpleOnDemandBottomSheetContentProvider(typeList);
    Transaction.checkNotNull1(provider, "Cannot return null from a non-@Nullable @Provides method");
    return provider;
  }
}
