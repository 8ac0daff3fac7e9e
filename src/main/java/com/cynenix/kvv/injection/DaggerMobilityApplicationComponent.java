package com.cynenix.kvv.injection;

import android.app.Application;

import com.cynenix.kvv.KvvApplication;
import com.cynenix.lifecycle.ApplicationLifecycleCallback;
import com.cynenix.mobility.injection.MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideWhitelistedEventsFactory;
import com.cynenix.mobility.screens.settings.consents.CynenixSettingsConsentCache_Factory;
import com.cynenix.mobility.screens.settings.consents.SettingsConsentCache;
import com.cynenix.mobility.tracking.DebugTrackingActivity;
import com.cynenix.mobility.tracking.DebugTrackingLibrary;
import com.cynenix.mobility.tracking.DebugTrackingLibrary_Factory;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.Version;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The app's component, in the style of Dagger's generated code. It builds the modules' factories,
 * holds the singletons (DoubleCheck.provider) and has one injector per Dagger-injected Activity,
 * Fragment and Service, which sets their @Inject members itself. The injectors reach the classes
 * through the application's DispatchingAndroidInjector, whose map every activity inherits, so a
 * fragment is injected in whichever activity it is shown.
 *
 * <p>Each area of the app has its section: its providers (initialize...), its injector entries
 * (put...Injectors) and its injectors. Adding an area is adding its section and calling it from
 * the constructor and from getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf().
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerMobilityApplicationComponent implements MobilityApplicationComponent {
  public final Application application;

  public final Version version;

  public DaggerMobilityApplicationComponent(Application application, Version version) {
    this.version = version;
    this.application = application;
    initializeAppShell();
  }

  public static MobilityApplicationComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public void inject(KvvApplication arg0) {
    injectKvvApplication(arg0);
  }

  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = new LinkedHashMap<>();
    putAppShellInjectors(map);
    return Collections.unmodifiableMap(map);
  }

  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private static final class Factory implements MobilityApplicationComponent.Factory {
    @Override
    public MobilityApplicationComponent create(KvvApplication instance) {
      Preconditions.checkNotNull(instance);
      return new DaggerMobilityApplicationComponent(instance, KvvApplication.Companion.getVERSION());
    }
  }

  // ---- app shell (mobility, kvv) ----

  private Provider<Application> applicationProvider;

  private Provider<Version> versionProvider;

  private Provider<Scheduler> provideSchedulerIoProvider;

  private Provider<Scheduler> provideSchedulerMainProvider;

  private Provider<Scheduler> provideSchedulerComputationProvider;

  /** The app's key-value store; the unqualified KeyValueStore. */
  private Provider<KeyValueStore> provideKeyValueStoreApplicationProvider;

  /** The signed-in user's key-value store, cleared with the user's data. */
  private Provider<KeyValueStore> provideKeyValueStoreUserProvider;

  private Provider<DebugTrackingLibrary> debugTrackingLibraryProvider;

  private Provider<SettingsConsentCache> cynenixSettingsConsentCacheProvider;

  private Provider<ApplicationLifecycleCallback>
      provideMobilityTrackingApplicationLifecycleCallbackProvider;

  private Provider<Set<String>> provideWhitelistedEventsProvider;

  private Provider<AndroidInjector.Factory<?>> debugTrackingActivitySubcomponentFactoryProvider;

  private void initializeAppShell() {
    this.applicationProvider = InstanceFactory.create(application);
    this.versionProvider = InstanceFactory.create(version);
    this.provideSchedulerIoProvider = FlavorModule_ProvideSchedulerIoFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerMainProvider = FlavorModule_ProvideSchedulerMainFactory.InstanceHolder.INSTANCE;
    this.provideSchedulerComputationProvider =
        FlavorModule_ProvideSchedulerComputationFactory.InstanceHolder.INSTANCE;
    this.provideKeyValueStoreApplicationProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreApplicationFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.provideKeyValueStoreUserProvider =
        DoubleCheck.provider(
            new FlavorModule_ProvideKeyValueStoreUserFactory(
                applicationProvider, provideSchedulerIoProvider));
    this.debugTrackingLibraryProvider =
        DoubleCheck.provider(DebugTrackingLibrary_Factory.InstanceHolder.INSTANCE);
    this.cynenixSettingsConsentCacheProvider =
        DoubleCheck.provider(
            new CynenixSettingsConsentCache_Factory(
                provideKeyValueStoreApplicationProvider, applicationProvider));
    this.provideMobilityTrackingApplicationLifecycleCallbackProvider =
        new MobilityModule_ProvideMobilityTrackingApplicationLifecycleCallbackFactory(
            applicationProvider);
    this.provideWhitelistedEventsProvider =
        MobilityModule_ProvideWhitelistedEventsFactory.InstanceHolder.INSTANCE;
    this.debugTrackingActivitySubcomponentFactoryProvider =
        new Provider<AndroidInjector.Factory<?>>() {
          @Override
          public AndroidInjector.Factory<?> get() {
            return new DebugTrackingActivitySubcomponentFactory();
          }
        };
  }

  private void putAppShellInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    map.put(DebugTrackingActivity.class, debugTrackingActivitySubcomponentFactoryProvider);
  }

  /** Set<ApplicationLifecycleCallback>: every area's start-up work. */
  private Set<ApplicationLifecycleCallback> getSetOfApplicationLifecycleCallback() {
    return SetBuilder.<ApplicationLifecycleCallback>newSetBuilder(1)
        .add(provideMobilityTrackingApplicationLifecycleCallbackProvider.get())
        .build();
  }

  private KvvApplication injectKvvApplication(KvvApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, getDispatchingAndroidInjectorOfObject());
    instance.consentCache = cynenixSettingsConsentCacheProvider.get();
    instance.applicationLifecycleCallbacks = getSetOfApplicationLifecycleCallback();
    instance.debugTrackingLibrary = debugTrackingLibraryProvider.get();
    instance.whitelistedEvents = provideWhitelistedEventsProvider.get();
    return instance;
  }

  private final class DebugTrackingActivitySubcomponentFactory
      implements AndroidInjector.Factory<DebugTrackingActivity> {
    @Override
    public AndroidInjector<DebugTrackingActivity> create(DebugTrackingActivity arg0) {
      Preconditions.checkNotNull(arg0);
      return new DebugTrackingActivitySubcomponentImpl(arg0);
    }
  }

  private final class DebugTrackingActivitySubcomponentImpl
      implements AndroidInjector<DebugTrackingActivity> {
    private DebugTrackingActivitySubcomponentImpl(DebugTrackingActivity arg0) {}

    @Override
    public void inject(DebugTrackingActivity arg0) {
      injectDebugTrackingActivity(arg0);
    }

    private DebugTrackingActivity injectDebugTrackingActivity(DebugTrackingActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfObject());
      instance.debugTrackingLibrary = debugTrackingLibraryProvider.get();
      return instance;
    }
  }
}
