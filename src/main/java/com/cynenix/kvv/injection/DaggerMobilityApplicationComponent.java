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

import com.cynenix.account.AccountManager;
import com.cynenix.account.CynenixAccountManager_Factory;
import com.cynenix.clearable.Clearable;
import com.cynenix.clock.Clock;
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushMessageReceiverFactory;
import com.cynenix.localytics.integration.LocalyticsModule_ProvidePushTokenReceiverFactory;
import com.cynenix.mobility.injection.MobilityModule_ProvideForceUpdateDialogFactory;
import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.CynenixAuthenticationActivity;
import com.cynenix.network.CynenixAuthenticationService;
import com.cynenix.network.ForceUpdateDialog;
import com.cynenix.network.environment.CynenixEnvironmentManager_Factory;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.environment.EnvironmentManager;
import com.cynenix.network.fcm.PushMessageReceiver;
import com.cynenix.network.fcm.PushTokenReceiver;
import com.cynenix.network.fcm.cache.FcmCache;
import com.cynenix.network.fcm.cache.FcmCache_Factory;
import com.cynenix.network.fcm.firebase.CynenixFirebaseMessagingService;
import com.cynenix.network.fcm.injection.PushModule_ProvidePushInstallationServiceFactory;
import com.cynenix.network.fcm.rest.FcmPushTokenUploader_Factory;
import com.cynenix.network.fcm.rest.PushInstallationService;
import com.cynenix.network.fcm.rest.PushTokenUploader;
import com.cynenix.network.injection.EnvironmentModule_ClientFactory;
import com.cynenix.network.injection.EnvironmentModule_DefaultUserCacheSetFactory;
import com.cynenix.network.injection.EnvironmentModule_EnvironmentFactory;
import com.cynenix.network.injection.EnvironmentModule_EnvironmentManagerSetFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideApplicationLifecycleCallbackFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideAuthenticatorFactory;
import com.cynenix.network.injection.EnvironmentModule_ProvideDeviceIdFactory;
import com.cynenix.network.injection.EnvironmentModule_UserCacheFactory;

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

import okhttp3.OkHttpClient;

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
    initializeNetwork();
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
    putNetworkInjectors(map);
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
    return SetBuilder.<ApplicationLifecycleCallback>newSetBuilder(2)
        .add(provideMobilityTrackingApplicationLifecycleCallbackProvider.get())
        .add(provideNetworkApplicationLifecycleCallbackProvider.get())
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

  // ---- network, auth, push ----

  private Provider<ForceUpdateDialog> provideForceUpdateDialogProvider;

  private Provider<EnvironmentManager> environmentManagerProvider;

  /** The backend every service calls. */
  public Provider<Environment> environmentProvider;

  private Provider<String> provideDeviceIdProvider;

  /** The app's client for its backend; services add their interceptors to a copy. */
  public Provider<OkHttpClient> clientProvider;

  private Provider<Clock> provideClockProvider;

  /** com.cynenix.account.AccountManager: one, since it holds the login state. */
  public Provider<AccountManager> cynenixAccountManagerProvider;

  /** Signs the @Authenticated calls and refreshes their tokens. */
  public Provider<CynenixAccountAuthenticator> provideAuthenticatorProvider;

  /** Clearable of the user's data, cleared when the account is removed. */
  public Provider<Clearable> userCacheProvider;

  private Provider<ApplicationLifecycleCallback> provideNetworkApplicationLifecycleCallbackProvider;

  private Provider<PushInstallationService> providePushInstallationServiceProvider;

  private Provider<FcmCache> fcmCacheProvider;

  private Provider<PushTokenUploader> fcmPushTokenUploaderProvider;

  private Provider<AndroidInjector.Factory<?>> cynenixFirebaseMessagingServiceSubcomponentFactoryProvider;

  private Provider<AndroidInjector.Factory<?>> cynenixAuthenticationServiceSubcomponentFactoryProvider;

  private void initializeNetwork() {
    this.provideForceUpdateDialogProvider = MobilityModule_ProvideForceUpdateDialogFactory.InstanceHolder.INSTANCE;
    this.environmentManagerProvider =
        DoubleCheck.provider(
            new EnvironmentModule_EnvironmentManagerSetFactory(
                new CynenixEnvironmentManager_Factory(
                    applicationProvider, provideKeyValueStoreApplicationProvider, versionProvider)));
    this.environmentProvider =
        DoubleCheck.provider(new EnvironmentModule_EnvironmentFactory(environmentManagerProvider));
    this.provideDeviceIdProvider =
        DoubleCheck.provider(new EnvironmentModule_ProvideDeviceIdFactory(applicationProvider));
    this.clientProvider =
        DoubleCheck.provider(
            new EnvironmentModule_ClientFactory(
                versionProvider, environmentProvider, provideDeviceIdProvider, applicationProvider,
                provideForceUpdateDialogProvider));
    this.provideClockProvider = DoubleCheck.provider(new FlavorModule_ProvideClockFactory(provideSchedulerIoProvider));
    this.cynenixAccountManagerProvider =
        DoubleCheck.provider(new CynenixAccountManager_Factory(applicationProvider));
    this.provideAuthenticatorProvider =
        DoubleCheck.provider(
            new EnvironmentModule_ProvideAuthenticatorFactory(
                applicationProvider, environmentProvider, versionProvider, provideForceUpdateDialogProvider,
                cynenixAccountManagerProvider, provideClockProvider));
    this.userCacheProvider =
        new EnvironmentModule_UserCacheFactory(
            new Provider<Set<Clearable>>() {
              @Override
              public Set<Clearable> get() {
                return getSetOfClearableUser();
              }
            });
    this.provideNetworkApplicationLifecycleCallbackProvider =
        new EnvironmentModule_ProvideApplicationLifecycleCallbackFactory(applicationProvider);
    this.providePushInstallationServiceProvider =
        DoubleCheck.provider(
            new PushModule_ProvidePushInstallationServiceFactory(environmentProvider, clientProvider));
    // PushModule's start-up callback (FcmApplicationLifecycleCallback) is not in the start-up set:
    // it asks Firebase Instance ID for the token, which needs the FirebaseApp that Firebase's
    // configuration and servers (the push host) make. The token comes in through
    // CynenixFirebaseMessagingService.onNewToken.
    this.fcmCacheProvider = new FcmCache_Factory(provideKeyValueStoreApplicationProvider);
    this.fcmPushTokenUploaderProvider =
        DoubleCheck.provider(
            new FcmPushTokenUploader_Factory(
                providePushInstallationServiceProvider, provideSchedulerIoProvider, provideDeviceIdProvider,
                fcmCacheProvider,
                new Provider<Set<PushTokenReceiver>>() {
                  @Override
                  public Set<PushTokenReceiver> get() {
                    return getSetOfPushTokenReceiver();
                  }
                }));
    this.cynenixFirebaseMessagingServiceSubcomponentFactoryProvider =
        new Provider<AndroidInjector.Factory<?>>() {
          @Override
          public AndroidInjector.Factory<?> get() {
            return new CynenixFirebaseMessagingServiceSubcomponentFactory();
          }
        };
    this.cynenixAuthenticationServiceSubcomponentFactoryProvider =
        new Provider<AndroidInjector.Factory<?>>() {
          @Override
          public AndroidInjector.Factory<?> get() {
            return new CynenixAuthenticationServiceSubcomponentFactory();
          }
        };
  }

  private void putNetworkInjectors(Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map) {
    map.put(CynenixFirebaseMessagingService.class, cynenixFirebaseMessagingServiceSubcomponentFactoryProvider);
    map.put(CynenixAuthenticationService.class, cynenixAuthenticationServiceSubcomponentFactoryProvider);
  }

  /** Set<Clearable> of the user's data: every area adds its user caches. */
  private Set<Clearable> getSetOfClearableUser() {
    return SetBuilder.<Clearable>newSetBuilder(1)
        .addAll((Set<Clearable>) new EnvironmentModule_DefaultUserCacheSetFactory(applicationProvider).get())
        .add(provideKeyValueStoreUserProvider.get())
        .build();
  }

  /** Set<PushTokenReceiver>: who else gets this device's push token. */
  private Set<PushTokenReceiver> getSetOfPushTokenReceiver() {
    return Collections.<PushTokenReceiver>singleton(
        (PushTokenReceiver) LocalyticsModule_ProvidePushTokenReceiverFactory.InstanceHolder.INSTANCE.get());
  }

  /** Set<PushMessageReceiver>: the receivers of incoming push messages, by provider. */
  private Set<PushMessageReceiver> getSetOfPushMessageReceiver() {
    return Collections.<PushMessageReceiver>singleton(
        (PushMessageReceiver) LocalyticsModule_ProvidePushMessageReceiverFactory.InstanceHolder.INSTANCE.get());
  }

  /**
   * The members of the login screen's base class, for the injector of the app's login activity.
   */
  public void injectCynenixAuthenticationActivity(CynenixAuthenticationActivity instance) {
    instance.keyValueStore = provideKeyValueStoreApplicationProvider.get();
    instance.environment = environmentProvider.get();
    instance.forceUpdateDialog = provideForceUpdateDialogProvider.get();
    instance.clientVersion = version;
  }

  private final class CynenixFirebaseMessagingServiceSubcomponentFactory
      implements AndroidInjector.Factory<CynenixFirebaseMessagingService> {
    @Override
    public AndroidInjector<CynenixFirebaseMessagingService> create(CynenixFirebaseMessagingService arg0) {
      Preconditions.checkNotNull(arg0);
      return new CynenixFirebaseMessagingServiceSubcomponentImpl(arg0);
    }
  }

  private final class CynenixFirebaseMessagingServiceSubcomponentImpl
      implements AndroidInjector<CynenixFirebaseMessagingService> {
    private CynenixFirebaseMessagingServiceSubcomponentImpl(CynenixFirebaseMessagingService arg0) {}

    @Override
    public void inject(CynenixFirebaseMessagingService arg0) {
      arg0.pushTokenUploader = fcmPushTokenUploaderProvider.get();
      arg0.receivers = getSetOfPushMessageReceiver();
    }
  }

  private final class CynenixAuthenticationServiceSubcomponentFactory
      implements AndroidInjector.Factory<CynenixAuthenticationService> {
    @Override
    public AndroidInjector<CynenixAuthenticationService> create(CynenixAuthenticationService arg0) {
      Preconditions.checkNotNull(arg0);
      return new CynenixAuthenticationServiceSubcomponentImpl(arg0);
    }
  }

  private final class CynenixAuthenticationServiceSubcomponentImpl
      implements AndroidInjector<CynenixAuthenticationService> {
    private CynenixAuthenticationServiceSubcomponentImpl(CynenixAuthenticationService arg0) {}

    @Override
    public void inject(CynenixAuthenticationService arg0) {
      arg0.userCache = userCacheProvider.get();
    }
  }
}
