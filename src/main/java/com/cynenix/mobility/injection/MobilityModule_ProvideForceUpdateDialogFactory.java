package com.cynenix.mobility.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.network.ForceUpdateDialog;

import javax.inject.Provider;

public final class MobilityModule_ProvideForceUpdateDialogFactory implements Provider {
  /**
   * Static so callers can get a dialog without a factory instance. Each call returns a new
   * CynenixForceUpdateDialog.
   */
  public static ForceUpdateDialog provideForceUpdateDialog() {
    ForceUpdateDialog instance = MobilityModule.provideForceUpdateDialog();
    Transaction.checkNotNull1(instance, "Cannot return null from a non-@Nullable @Provides method");
    return instance;
  }

  @Override
  public Object get() {
    // Same result as the static method.
    return provideForceUpdateDialog();
  }

  public static final class InstanceHolder {
    public static final MobilityModule_ProvideForceUpdateDialogFactory INSTANCE = new MobilityModule_ProvideForceUpdateDialogFactory();
  }
}
