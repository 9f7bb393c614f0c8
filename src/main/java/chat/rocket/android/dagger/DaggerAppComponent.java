/*
 * Builds the app's object graph: a root component holds app-wide singletons, and nested per-screen
 * subcomponents build presenters for activities, fragments and one service. Startup calls the
 * static builder with the Application, then inject on the application. That call hands the app two
 * dispatching injectors, which map each activity, fragment or service class to a fresh
 * subcomponent builder. When a screen is injected, its builder is seeded with the screen, and the
 * resulting subcomponent combines the root's cached providers with its own module to create a new
 * presenter. Shared state lives in the DoubleCheck-wrapped providers, which initialize must assign
 * in dependency order.
 */
package chat.rocket.android.dagger;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.app.Fragment;

import chat.rocket.android.app.RocketChatApplication;
import chat.rocket.android.app.RocketChatApplication_MembersInjector;
import chat.rocket.android.authentication.di.AuthenticationModule;
import chat.rocket.android.authentication.di.AuthenticationModule_ProvideAuthenticationNavigatorFactory;
import chat.rocket.android.authentication.di.AuthenticationModule_ProvideAuthenticationViewFactory;
import chat.rocket.android.authentication.login.di.LoginFragmentModule;
import chat.rocket.android.authentication.login.di.LoginFragmentModule_LoginViewFactory;
import chat.rocket.android.authentication.login.di.LoginFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.authentication.login.di.LoginFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.authentication.login.di.LoginFragmentProvider_ProvideLoginFragment;
import chat.rocket.android.authentication.login.di.LoginFragmentProvider_ProvideLoginFragment.LoginFragmentSubcomponent;
import chat.rocket.android.authentication.login.helpers.LoginTokenSaver;
import chat.rocket.android.authentication.login.presentation.LoginPresenter;
import chat.rocket.android.authentication.login.presentation.LoginView;
import chat.rocket.android.authentication.login.ui.LoginFragment;
import chat.rocket.android.authentication.login.ui.LoginFragment_MembersInjector;
import chat.rocket.android.authentication.presentation.AuthenticationNavigator;
import chat.rocket.android.authentication.presentation.AuthenticationPresenter;
import chat.rocket.android.authentication.server.di.ServerFragmentModule;
import chat.rocket.android.authentication.server.di.ServerFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.authentication.server.di.ServerFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.authentication.server.di.ServerFragmentModule_ServerViewFactory;
import chat.rocket.android.authentication.server.di.ServerFragmentProvider_ProvideServerFragment;
import chat.rocket.android.authentication.server.di.ServerFragmentProvider_ProvideServerFragment.ServerFragmentSubcomponent;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentModule;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentModule_ServerViewFactory;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentProvider_ProvideServerFragment;
import chat.rocket.android.authentication.server.di.ozviservermodules.OzviServerFragmentProvider_ProvideServerFragment.OzviServerFragmentSubcomponent;
import chat.rocket.android.authentication.server.presentation.OzviServerPresenter;
import chat.rocket.android.authentication.server.presentation.ServerPresenter;
import chat.rocket.android.authentication.server.presentation.ServerView;
import chat.rocket.android.authentication.server.presentation.anonymous.AnonymousSignupManager;
import chat.rocket.android.authentication.server.ui.OzviServerFragment;
import chat.rocket.android.authentication.server.ui.OzviServerFragment_MembersInjector;
import chat.rocket.android.authentication.server.ui.ServerFragment;
import chat.rocket.android.authentication.server.ui.ServerFragment_MembersInjector;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentModule;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentModule_LoginViewFactory;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentProvider_ProvideTwoFAFragment;
import chat.rocket.android.authentication.twofactor.di.TwoFAFragmentProvider_ProvideTwoFAFragment.TwoFAFragmentSubcomponent;
import chat.rocket.android.authentication.twofactor.presentation.TwoFAPresenter;
import chat.rocket.android.authentication.twofactor.presentation.TwoFAView;
import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment;
import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment_MembersInjector;
import chat.rocket.android.authentication.ui.AuthenticationActivity;
import chat.rocket.android.authentication.ui.AuthenticationActivity_MembersInjector;
import chat.rocket.android.authentication.ui.AuthenticationView;
import chat.rocket.android.chatroom.di.ChatRoomFragmentModule;
import chat.rocket.android.chatroom.di.ChatRoomFragmentModule_ChatRoomViewFactory;
import chat.rocket.android.chatroom.di.ChatRoomFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.chatroom.di.ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory;
import chat.rocket.android.chatroom.di.ChatRoomFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.chatroom.di.ChatRoomFragmentProvider_ProvideChatRoomFragment;
import chat.rocket.android.chatroom.di.ChatRoomFragmentProvider_ProvideChatRoomFragment.ChatRoomFragmentSubcomponent;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentModule;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment;
import chat.rocket.android.chatroom.di.PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment.PinnedMessagesFragmentSubcomponent;
import chat.rocket.android.chatroom.domain.UriInteractor;
import chat.rocket.android.chatroom.presentation.ChatRoomNavigator;
import chat.rocket.android.chatroom.presentation.ChatRoomPresenter;
import chat.rocket.android.chatroom.presentation.ChatRoomView;
import chat.rocket.android.chatroom.presentation.PinnedMessagesPresenter;
import chat.rocket.android.chatroom.presentation.PinnedMessagesView;
import chat.rocket.android.chatroom.ui.ChatRoomActivity;
import chat.rocket.android.chatroom.ui.ChatRoomActivity_MembersInjector;
import chat.rocket.android.chatroom.ui.ChatRoomFragment;
import chat.rocket.android.chatroom.ui.ChatRoomFragment_MembersInjector;
import chat.rocket.android.chatroom.ui.PinnedMessagesActivity;
import chat.rocket.android.chatroom.ui.PinnedMessagesActivity_MembersInjector;
import chat.rocket.android.chatroom.ui.PinnedMessagesFragment;
import chat.rocket.android.chatroom.ui.PinnedMessagesFragment_MembersInjector;
import chat.rocket.android.chatroom.viewmodel.ViewModelMapper;
import chat.rocket.android.chatrooms.di.ChatRoomsFragmentModule;
import chat.rocket.android.chatrooms.di.ChatRoomsFragmentModule_ChatRoomsViewFactory;
import chat.rocket.android.chatrooms.di.ChatRoomsFragmentProvider_ProvideChatRoomsFragment;
import chat.rocket.android.chatrooms.di.ChatRoomsFragmentProvider_ProvideChatRoomsFragment.ChatRoomsFragmentSubcomponent;
import chat.rocket.android.chatrooms.presentation.ChatRoomsPresenter;
import chat.rocket.android.chatrooms.presentation.ChatRoomsView;
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment;
import chat.rocket.android.chatrooms.ui.ChatRoomsFragment_MembersInjector;
import chat.rocket.android.core.lifecycle.CancelStrategy;
import chat.rocket.android.dagger.module.ActivityBuilder_BindAuthenticationActivity;
import chat.rocket.android.dagger.module.ActivityBuilder_BindAuthenticationActivity.AuthenticationActivitySubcomponent;
import chat.rocket.android.dagger.module.ActivityBuilder_BindChatRoomActivity;
import chat.rocket.android.dagger.module.ActivityBuilder_BindChatRoomActivity.ChatRoomActivitySubcomponent;
import chat.rocket.android.dagger.module.ActivityBuilder_BindMainActivity;
import chat.rocket.android.dagger.module.ActivityBuilder_BindMainActivity.ChatRoomsActivitySubcomponent;
import chat.rocket.android.dagger.module.ActivityBuilder_BindPasswordActivity;
import chat.rocket.android.dagger.module.ActivityBuilder_BindPasswordActivity.PasswordActivitySubcomponent;
import chat.rocket.android.dagger.module.ActivityBuilder_BindPinnedMessagesActivity;
import chat.rocket.android.dagger.module.ActivityBuilder_BindPinnedMessagesActivity.PinnedMessagesActivitySubcomponent;
import chat.rocket.android.dagger.module.AppModule;
import chat.rocket.android.dagger.module.AppModule_ProvideChatRoomRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideConfigurationFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideContextFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideCurrentServerRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideDraweeConfigFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideFrescoAuthIntercepterFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideFrescoOkHttpClientFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideHttpLoggingInterceptorFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideImagePipelineConfigFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideJobFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideLocalRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideMessageParserFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideMessageRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideMoshiFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideMultiServerTokenRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideOkHttpClientFactory;
import chat.rocket.android.dagger.module.AppModule_ProvidePermissionInteractorFactory;
import chat.rocket.android.dagger.module.AppModule_ProvidePlatformLoggerFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideRocketChatClientFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideRoomRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideSettingsRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideSharedPreferencesFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideTokenRepositoryFactory;
import chat.rocket.android.dagger.module.AppModule_ProvideUserRepositoryFactory;
import chat.rocket.android.dagger.module.ServiceBuilder_BindFirebaseTokenService;
import chat.rocket.android.dagger.module.ServiceBuilder_BindFirebaseTokenService.FirebaseTokenServiceSubcomponent;
import chat.rocket.android.helper.MessageParser;
import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.main.di.MainModule;
import chat.rocket.android.main.di.MainModule_ProvideCancelStrategyFactory;
import chat.rocket.android.main.di.MainModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.main.di.MainModule_ProvideMainNavigatorFactory;
import chat.rocket.android.main.di.MainModule_ProvideMainViewFactory;
import chat.rocket.android.main.presentation.MainNavigator;
import chat.rocket.android.main.presentation.MainPresenter;
import chat.rocket.android.main.presentation.MainView;
import chat.rocket.android.main.ui.ChatRoomsActivity;
import chat.rocket.android.main.ui.ChatRoomsActivity_MembersInjector;
import chat.rocket.android.members.di.MembersFragmentModule;
import chat.rocket.android.members.di.MembersFragmentModule_MembersViewFactory;
import chat.rocket.android.members.di.MembersFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.members.di.MembersFragmentModule_ProvideChatRoomNavigatorFactory;
import chat.rocket.android.members.di.MembersFragmentModule_ProvideLifecycleOwnerFactory;
import chat.rocket.android.members.di.MembersFragmentProvider_ProvideMembersFragment;
import chat.rocket.android.members.di.MembersFragmentProvider_ProvideMembersFragment.MembersFragmentSubcomponent;
import chat.rocket.android.members.presentation.MembersNavigator;
import chat.rocket.android.members.presentation.MembersPresenter;
import chat.rocket.android.members.presentation.MembersView;
import chat.rocket.android.members.ui.MembersFragment;
import chat.rocket.android.members.ui.MembersFragment_MembersInjector;
import chat.rocket.android.members.viewmodel.MemberViewModelMapper;
import chat.rocket.android.popular.di.PopularFragmentModule;
import chat.rocket.android.popular.di.PopularFragmentModule_PopularViewFactory;
import chat.rocket.android.popular.di.PopularFragmentProvider_ProvidePopularFragment;
import chat.rocket.android.popular.di.PopularFragmentProvider_ProvidePopularFragment.PopularFragmentSubcomponent;
import chat.rocket.android.popular.presentation.PopularPresenter;
import chat.rocket.android.popular.presentation.PopularView;
import chat.rocket.android.popular.ui.PopularFragment;
import chat.rocket.android.popular.ui.PopularFragment_MembersInjector;
import chat.rocket.android.profile.di.ProfileFragmentModule;
import chat.rocket.android.profile.di.ProfileFragmentModule_ProfileViewFactory;
import chat.rocket.android.profile.di.ProfileFragmentProvider_ProvideProfileFragment;
import chat.rocket.android.profile.di.ProfileFragmentProvider_ProvideProfileFragment.ProfileFragmentSubcomponent;
import chat.rocket.android.profile.presentation.ProfilePresenter;
import chat.rocket.android.profile.presentation.ProfileView;
import chat.rocket.android.profile.ui.ProfileFragment;
import chat.rocket.android.profile.ui.ProfileFragment_MembersInjector;
import chat.rocket.android.push.FirebaseTokenService;
import chat.rocket.android.push.FirebaseTokenService_MembersInjector;
import chat.rocket.android.server.domain.ChatRoomsRepository;
import chat.rocket.android.server.domain.CurrentServerRepository;
import chat.rocket.android.server.domain.GetChatRoomsInteractor;
import chat.rocket.android.server.domain.GetCurrentServerInteractor;
import chat.rocket.android.server.domain.GetPermissionsInteractor;
import chat.rocket.android.server.domain.GetPopularChatRoomsInteractor;
import chat.rocket.android.server.domain.GetSettingsInteractor;
import chat.rocket.android.server.domain.MessagesRepository;
import chat.rocket.android.server.domain.MultiServerTokenRepository;
import chat.rocket.android.server.domain.RefreshSettingsInteractor;
import chat.rocket.android.server.domain.RoomRepository;
import chat.rocket.android.server.domain.SaveChatRoomsInteractor;
import chat.rocket.android.server.domain.SaveCurrentServerInteractor;
import chat.rocket.android.server.domain.SettingsRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory_Factory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory_Factory;
import chat.rocket.android.settings.password.di.PasswordFragmentModule;
import chat.rocket.android.settings.password.di.PasswordFragmentModule_PasswordViewFactory;
import chat.rocket.android.settings.password.di.PasswordFragmentModule_ProvideCancelStrategyFactory;
import chat.rocket.android.settings.password.di.PasswordFragmentModule_SettingsLifecycleOwnerFactory;
import chat.rocket.android.settings.password.di.PasswordFragmentProvider_ProvidePasswordFragment;
import chat.rocket.android.settings.password.di.PasswordFragmentProvider_ProvidePasswordFragment.PasswordFragmentSubcomponent;
import chat.rocket.android.settings.password.presentation.PasswordPresenter;
import chat.rocket.android.settings.password.presentation.PasswordView;
import chat.rocket.android.settings.password.ui.PasswordActivity;
import chat.rocket.android.settings.password.ui.PasswordActivity_MembersInjector;
import chat.rocket.android.settings.password.ui.PasswordFragment;
import chat.rocket.android.settings.password.ui.PasswordFragment_MembersInjector;
import chat.rocket.common.util.PlatformLogger;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.squareup.moshi.Moshi;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import ru.noties.markwon.SpannableConfiguration;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Root component: it owns the app-wide providers and creates per-screen subcomponents. Each inner
 * subcomponent class reads these providers directly through the enclosing instance, so every
 * screen shares the same cached repositories and clients.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept only so subcomponents can call the module's job method through
   * AppModule_ProvideJobFactory when building cancel strategies. It is set in initialize from the
   * Builder, which always supplies a non-null module.
   */
  private AppModule appModule;

  /**
   * Each of these builder providers returns a new builder on every get. A Dispatching injector
   * therefore builds a separate subcomponent, with its own seed instance, for every activity or
   * service it injects.
   */
  private Provider<AuthenticationActivitySubcomponent.Builder>
      authenticationActivitySubcomponentBuilderProvider;

  private Provider<ChatRoomsActivitySubcomponent.Builder>
      chatRoomsActivitySubcomponentBuilderProvider;

  private Provider<ChatRoomActivitySubcomponent.Builder>
      chatRoomActivitySubcomponentBuilderProvider;

  private Provider<PinnedMessagesActivitySubcomponent.Builder>
      pinnedMessagesActivitySubcomponentBuilderProvider;

  private Provider<PasswordActivitySubcomponent.Builder>
      passwordActivitySubcomponentBuilderProvider;

  private Provider<FirebaseTokenServiceSubcomponent.Builder>
      firebaseTokenServiceSubcomponentBuilderProvider;

  /**
   * Not wrapped in DoubleCheck, so every get runs the module's shared-preferences method again.
   * Its only users are the current-server and local repositories, which are cached themselves, so
   * at most those two calls happen.
   */
  private AppModule_ProvideSharedPreferencesFactory provideSharedPreferencesProvider;

  /**
   * Wraps the Application passed to the Builder. Every get returns that same object, which is what
   * lets it be handed to factories that expect a Provider.
   */
  private Provider<Application> applicationProvider;

  /**
   * Cached Context derived from the Application. The authentication and main navigators, the
   * UriInteractor and the ViewModelMapper instances all receive this one object.
   */
  private Provider<Context> provideContextProvider;

  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  /**
   * General OkHttp client, built once with the logging interceptor. The Fresco client, the
   * RocketChat client, the client factory and the Markwon configuration all build on this same
   * client.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Single TokenRepository shared by the Fresco auth interceptor, both RocketChat client paths,
   * the application, the authentication presenter and the view-model mappers. Code that reads a
   * token anywhere therefore sees the value any other holder stored.
   */
  private Provider<TokenRepository> provideTokenRepositoryProvider;

  private Provider<Interceptor> provideFrescoAuthIntercepterProvider;

  /**
   * Image-loading client derived from the general client plus the token-based interceptor. It
   * exists only to feed the ImagePipelineConfig that the application receives.
   */
  private Provider<OkHttpClient> provideFrescoOkHttpClientProvider;

  private Provider<ImagePipelineConfig> provideImagePipelineConfigProvider;

  private Provider<DraweeConfig> provideDraweeConfigProvider;

  /**
   * Shared store of the selected server, backed by shared preferences. Each
   * GetCurrentServerInteractor and SaveCurrentServerInteractor is new, but all of them wrap this
   * one repository, so a save from the server screens is visible to every later read.
   */
  private Provider<CurrentServerRepository> provideCurrentServerRepositoryProvider;

  /**
   * Preferences-backed local storage. Many presenters, LoginTokenSaver and AnonymousSignupManager
   * receive this one instance, and the multi-server token and settings repositories are built on
   * top of it.
   */
  private Provider<LocalRepository> provideLocalRepositoryProvider;

  private Provider<Moshi> provideMoshiProvider;

  /**
   * Per-server token store built from the local repository and the shared Moshi instance. The
   * application, the login and two-factor presenters, and LoginTokenSaver all hold this same
   * instance.
   */
  private Provider<MultiServerTokenRepository> provideMultiServerTokenRepositoryProvider;

  private Provider<SettingsRepository> provideSettingsRepositoryProvider;

  private Provider<PlatformLogger> providePlatformLoggerProvider;

  /**
   * One RocketChatClient built directly by the module. Only FirebaseTokenService receives it.
   * Every presenter instead goes through rocketChatClientFactoryProvider, which is built from the
   * same client, token repository and logger inputs.
   */
  private Provider<RocketChatClient> provideRocketChatClientProvider;

  /**
   * Singleton factory built from the shared OkHttp client, token repository and logger. Login,
   * two-factor, profile, password, members, pinned-message and settings-refresh code uses it.
   */
  private Provider<RocketChatClientFactory> rocketChatClientFactoryProvider;

  /**
   * Singleton built from the client factory. The main, chat-rooms, popular, chat-room and Ozvi
   * server presenters and ChatRoomActivity all receive the same factory instance.
   */
  private Provider<ConnectionManagerFactory> connectionManagerFactoryProvider;

  /**
   * Single chat-room cache. The Get, Save and GetPopular interactors are recreated on each
   * injection, but they all read and write through this repository.
   */
  private Provider<ChatRoomsRepository> provideChatRoomRepositoryProvider;

  private Provider<GetPermissionsInteractor> providePermissionInteractorProvider;

  private Provider<MessagesRepository> provideMessageRepositoryProvider;

  private Provider<UsersRepository> provideUserRepositoryProvider;

  private Provider<RoomRepository> provideRoomRepositoryProvider;

  /**
   * Markdown span configuration built from the Application and the shared OkHttp client. The
   * message parser is its only user.
   */
  private Provider<SpannableConfiguration> provideConfigurationProvider;

  /**
   * Cached parser. It is injected into ChatRoomFragment and passed to each ViewModelMapper, so
   * rendering everywhere uses one parser.
   */
  private Provider<MessageParser> provideMessageParserProvider;

  /**
   * Private: instances come only from Builder.build, which has already checked that an Application
   * was supplied.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for building the root. The caller must pass the Application before build, or build
   * throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Maps each activity class to its subcomponent-builder provider. The raw Provider casts are
   * needed because a Provider of a specific Builder type is not a subtype of a Provider of
   * AndroidInjector.Factory under Java generics, even though each builder acts as such a factory.
   * newMapBuilder(5) presizes the map for the five entries added here.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(5)
        .put(
            AuthenticationActivity.class,
            (Provider) authenticationActivitySubcomponentBuilderProvider)
        .put(ChatRoomsActivity.class, (Provider) chatRoomsActivitySubcomponentBuilderProvider)
        .put(ChatRoomActivity.class, (Provider) chatRoomActivitySubcomponentBuilderProvider)
        .put(
            PinnedMessagesActivity.class,
            (Provider) pinnedMessagesActivitySubcomponentBuilderProvider)
        .put(PasswordActivity.class, (Provider) passwordActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Wraps the activity map in a new DispatchingAndroidInjector on each call. When an activity is
   * injected, it looks up that activity's class, takes a builder from the provider and builds a
   * subcomponent for it. Classes absent from the map cannot be injected through it.
   */
  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * The only service with a subcomponent is FirebaseTokenService, so a single-entry map is enough.
   * The raw cast has the same generic-invariance reason as the activity map.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
      getServiceMapOfClassOfAndProviderOfFactoryOf() {
    return Collections
        .<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>
            singletonMap(
                FirebaseTokenService.class,
                (Provider) firebaseTokenServiceSubcomponentBuilderProvider);
  }

  /**
   * Service counterpart of the activity injector. It is created on each call and handed to the
   * application at injection time.
   */
  @SuppressWarnings("unchecked")
  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getServiceMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Returns a new interactor on every call, wrapping the one cached current-server repository.
   * Many presenters and injectors call it several times, which is harmless because all the copies
   * read the same repository.
   */
  private GetCurrentServerInteractor getGetCurrentServerInteractor() {
    return new GetCurrentServerInteractor(provideCurrentServerRepositoryProvider.get());
  }

  /**
   * Order matters here. Each Factory.create call captures the current value of the provider fields
   * it receives, so a dependency must be assigned before the line that uses it. For example, if
   * the OkHttp client line ran before the logging-interceptor line, the client factory would hold
   * null and fail on its first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Anonymous providers with no caching, so each get yields a new builder. This makes every
    // activity injection build its own subcomponent.
    this.authenticationActivitySubcomponentBuilderProvider =
        new Provider<AuthenticationActivitySubcomponent.Builder>() {
          @Override
          public AuthenticationActivitySubcomponent.Builder get() {
            return new AuthenticationActivitySubcomponentBuilder();
          }
        };
    this.chatRoomsActivitySubcomponentBuilderProvider =
        new Provider<ChatRoomsActivitySubcomponent.Builder>() {
          @Override
          public ChatRoomsActivitySubcomponent.Builder get() {
            return new ChatRoomsActivitySubcomponentBuilder();
          }
        };
    this.chatRoomActivitySubcomponentBuilderProvider =
        new Provider<ChatRoomActivitySubcomponent.Builder>() {
          @Override
          public ChatRoomActivitySubcomponent.Builder get() {
            return new ChatRoomActivitySubcomponentBuilder();
          }
        };
    this.pinnedMessagesActivitySubcomponentBuilderProvider =
        new Provider<PinnedMessagesActivitySubcomponent.Builder>() {
          @Override
          public PinnedMessagesActivitySubcomponent.Builder get() {
            return new PinnedMessagesActivitySubcomponentBuilder();
          }
        };
    this.passwordActivitySubcomponentBuilderProvider =
        new Provider<PasswordActivitySubcomponent.Builder>() {
          @Override
          public PasswordActivitySubcomponent.Builder get() {
            return new PasswordActivitySubcomponentBuilder();
          }
        };
    // Used only by the service map. The root also injects FirebaseTokenService directly through
    // its own inject method.
    this.firebaseTokenServiceSubcomponentBuilderProvider =
        new Provider<FirebaseTokenServiceSubcomponent.Builder>() {
          @Override
          public FirebaseTokenServiceSubcomponent.Builder get() {
            return new FirebaseTokenServiceSubcomponentBuilder();
          }
        };
    // Builder.build has already rejected a missing Application, so this wraps a non-null instance.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // DoubleCheck memoizes the wrapped factory. The module method runs on the first get, and later
    // gets return that same object; the same holds for every DoubleCheck line below.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule, applicationProvider));
    this.provideHttpLoggingInterceptorProvider = DoubleCheck.provider(AppModule_ProvideHttpLoggingInterceptorFactory.create(builder.appModule));
    // Depends on the logging interceptor assigned just above, which is why that line comes first.
    this.provideOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideOkHttpClientFactory.create(builder.appModule, provideHttpLoggingInterceptorProvider));
    this.provideTokenRepositoryProvider = DoubleCheck.provider(AppModule_ProvideTokenRepositoryFactory.create(builder.appModule));
    // Needs the token repository from the line above. The interceptor built here therefore reads
    // the same TokenRepository that the rest of the app writes to.
    this.provideFrescoAuthIntercepterProvider = DoubleCheck.provider(AppModule_ProvideFrescoAuthIntercepterFactory.create(builder.appModule, provideTokenRepositoryProvider));
    // Combines the two providers assigned above. Fresco's client is derived from the general
    // OkHttp client and this auth interceptor.
    this.provideFrescoOkHttpClientProvider = DoubleCheck.provider(AppModule_ProvideFrescoOkHttpClientFactory.create(builder.appModule, provideOkHttpClientProvider, provideFrescoAuthIntercepterProvider));
    // Needs the context provider and the Fresco client. Both were assigned earlier in this method,
    // which keeps this line valid.
    this.provideImagePipelineConfigProvider = DoubleCheck.provider(AppModule_ProvideImagePipelineConfigFactory.create(builder.appModule, provideContextProvider, provideFrescoOkHttpClientProvider));
    this.provideDraweeConfigProvider = DoubleCheck.provider(AppModule_ProvideDraweeConfigFactory.create(builder.appModule));
    // Assigned before the two repositories below. They capture this field when their factories are
    // created.
    this.provideSharedPreferencesProvider =
        AppModule_ProvideSharedPreferencesFactory.create(builder.appModule, applicationProvider);
    // The current-server repository reads shared preferences. It is cached, so the uncached
    // preferences factory runs for it only once.
    this.provideCurrentServerRepositoryProvider =
            DoubleCheck.provider(
                AppModule_ProvideCurrentServerRepositoryFactory.create(
                    builder.appModule, provideSharedPreferencesProvider));
    // The local repository also sits on shared preferences. The multi-server token and settings
    // repositories below depend on it, so it must be assigned first.
    this.provideLocalRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideLocalRepositoryFactory.create(
                builder.appModule, provideSharedPreferencesProvider));
    this.provideMoshiProvider = DoubleCheck.provider(AppModule_ProvideMoshiFactory.create(builder.appModule));
    // Needs both the local repository and Moshi. This is the reason the Moshi line sits between
    // them.
    this.provideMultiServerTokenRepositoryProvider =
            DoubleCheck.provider(
                AppModule_ProvideMultiServerTokenRepositoryFactory.create(
                    builder.appModule, provideLocalRepositoryProvider, provideMoshiProvider));
    this.provideSettingsRepositoryProvider =
            DoubleCheck.provider(
                AppModule_ProvideSettingsRepositoryFactory.create(
                    builder.appModule, provideLocalRepositoryProvider));
    this.providePlatformLoggerProvider = DoubleCheck.provider(AppModule_ProvidePlatformLoggerFactory.create(builder.appModule));
    // The direct client shares its OkHttp client, token repository and logger with
    // rocketChatClientFactoryProvider below. The two client paths therefore use the same
    // connection pool and credentials.
    this.provideRocketChatClientProvider =
            DoubleCheck.provider(
                AppModule_ProvideRocketChatClientFactory.create(
                    builder.appModule,
                    provideOkHttpClientProvider,
                    provideTokenRepositoryProvider,
                    providePlatformLoggerProvider));
    // Copied here because subcomponent cancel-strategy methods read this field, not the Builder,
    // when they call the module's job method.
    this.appModule = builder.appModule;
    // Built from the same cached OkHttp client, token repository and logger as the direct client
    // above. All presenters share this one factory.
    this.rocketChatClientFactoryProvider =
            DoubleCheck.provider(
                RocketChatClientFactory_Factory.create(
                    provideOkHttpClientProvider, provideTokenRepositoryProvider, providePlatformLoggerProvider));
    // Depends on the client factory just assigned. Moving this line above it would capture null.
    this.connectionManagerFactoryProvider =
            DoubleCheck.provider(ConnectionManagerFactory_Factory.create(rocketChatClientFactoryProvider));
    // These three repositories take no dependencies, so only their position before the permission
    // interactor and its peers is irrelevant.
    this.provideChatRoomRepositoryProvider = DoubleCheck.provider(AppModule_ProvideChatRoomRepositoryFactory.create(builder.appModule));
    // The permission interactor combines the settings and current-server repositories. Both are
    // cached, so it always sees the shared state.
    this.providePermissionInteractorProvider = DoubleCheck.provider(AppModule_ProvidePermissionInteractorFactory.create(builder.appModule, provideSettingsRepositoryProvider, provideCurrentServerRepositoryProvider));
    this.provideMessageRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMessageRepositoryFactory.create(builder.appModule));
    this.provideUserRepositoryProvider = DoubleCheck.provider(AppModule_ProvideUserRepositoryFactory.create(builder.appModule));
    this.provideRoomRepositoryProvider = DoubleCheck.provider(AppModule_ProvideRoomRepositoryFactory.create(builder.appModule));
    // Markdown configuration uses the Application and the shared OkHttp client, for example so it
    // can load images over the same client.
    this.provideConfigurationProvider = DoubleCheck.provider(AppModule_ProvideConfigurationFactory.create(builder.appModule, applicationProvider, provideOkHttpClientProvider));
    // Needs the configuration assigned on the line above. The parser is cached, so
    // ChatRoomFragment and every ViewModelMapper share it.
    this.provideMessageParserProvider = DoubleCheck.provider(AppModule_ProvideMessageParserFactory.create(builder.appModule, applicationProvider, provideConfigurationProvider));
  }

  /**
   * Called once the root is built. It gives the application the dispatching injectors it needs
   * before any activity or service asks to be injected.
   */
  @Override
  public void inject(RocketChatApplication application) {
    injectRocketChatApplication(application);
  }

  /**
   * Direct path for FirebaseTokenService. It sets the same two members as the service subcomponent
   * does.
   */
  @Override
  public void inject(FirebaseTokenService service) {
    injectFirebaseTokenService(service);
  }

  /**
   * Fills the application's fields in a fixed sequence. The two dispatching injectors are new
   * objects on each call, while every other value comes from a cached provider, except the
   * current-server interactor, which is new but wraps the shared repository.
   */
  private RocketChatApplication injectRocketChatApplication(RocketChatApplication instance) {
    // The application keeps this injector. Activities later reach it to find their subcomponent
    // builders, so injecting the application must happen before any activity is created.
    RocketChatApplication_MembersInjector.injectActivityDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    RocketChatApplication_MembersInjector.injectServiceDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfService());
    // Cached image-pipeline configuration. Asking for it here triggers the first construction of
    // the context, Fresco client, token repository and OkHttp chain.
    RocketChatApplication_MembersInjector.injectImagePipelineConfig(
        instance, provideImagePipelineConfigProvider.get());
    RocketChatApplication_MembersInjector.injectDraweeConfig(instance, provideDraweeConfigProvider.get());
    // A fresh interactor over the shared current-server repository. The application can then read
    // which server is selected.
    RocketChatApplication_MembersInjector.injectGetCurrentServerInteractor(
        instance, getGetCurrentServerInteractor());
    RocketChatApplication_MembersInjector.injectMultiServerRepository(
        instance, provideMultiServerTokenRepositoryProvider.get());
    RocketChatApplication_MembersInjector.injectSettingsRepository(
        instance, provideSettingsRepositoryProvider.get());
    // The same TokenRepository instance that the Fresco interceptor and client factory hold.
    RocketChatApplication_MembersInjector.injectTokenRepository(instance, provideTokenRepositoryProvider.get());
    return instance;
  }

  /**
   * Sets the client and local repository. Both come from cached providers, so the service works
   * with the same instances as the rest of the app.
   */
  private FirebaseTokenService injectFirebaseTokenService(FirebaseTokenService instance) {
    FirebaseTokenService_MembersInjector.injectClient(instance, provideRocketChatClientProvider.get());
    FirebaseTokenService_MembersInjector.injectLocalRepository(
        instance, provideLocalRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects the AuthenticationActivity before build. The shown class has no way to set the
   * module, so build always creates a new AuthenticationModule.
   */
  private final class AuthenticationActivitySubcomponentBuilder
      extends AuthenticationActivitySubcomponent.Builder {
    private AuthenticationModule authenticationModule;

    private AuthenticationActivity seedInstance;

    /**
     * Requires the seed instance. Calling build before seedInstance throws IllegalStateException
     * with the activity's class name.
     */
    @Override
    public AuthenticationActivitySubcomponent build() {
      // Defaults the module here. With no setter, this branch always runs.
      if (authenticationModule == null) {
        this.authenticationModule = new AuthenticationModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            AuthenticationActivity.class.getCanonicalName() + " must be set");
      }
      return new AuthenticationActivitySubcomponentImpl(this);
    }

    /**
     * Preconditions.checkNotNull rejects a null activity with an exception at seeding time, not
     * later in build.
     */
    @Override
    public void seedInstance(AuthenticationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-AuthenticationActivity scope. Its four fragment subcomponents are inner classes, so they
   * share this activity's cached navigator and module along with the root's singletons.
   */
  private final class AuthenticationActivitySubcomponentImpl
      implements AuthenticationActivitySubcomponent {
    /**
     * Like the root's activity builders, these providers return a new fragment builder on each
     * get.
     */
    private Provider<ServerFragmentProvider_ProvideServerFragment.ServerFragmentSubcomponent.Builder>
        serverFragmentSubcomponentBuilderProvider;

    private Provider<LoginFragmentProvider_ProvideLoginFragment.LoginFragmentSubcomponent.Builder>
        loginFragmentSubcomponentBuilderProvider;

    private Provider<TwoFAFragmentProvider_ProvideTwoFAFragment.TwoFAFragmentSubcomponent.Builder>
        twoFAFragmentSubcomponentBuilderProvider;

    private Provider<OzviServerFragmentProvider_ProvideServerFragment.OzviServerFragmentSubcomponent.Builder>
            ozviServerFragmentSubcomponentBuilderProvider;

    /**
     * Taken from the builder, which guarantees it is non-null. It is used to produce the
     * activity's view and navigator.
     */
    private AuthenticationModule authenticationModule;

    private AuthenticationActivity seedInstance;

    /**
     * Wraps the activity so the navigator factory, which takes Providers, can receive it.
     */
    private Provider<AuthenticationActivity> seedInstanceProvider;

    /**
     * Cached per activity instance. Every fragment of one AuthenticationActivity gets the same
     * navigator, while a new activity gets a new subcomponent and so a new navigator.
     */
    private Provider<AuthenticationNavigator> provideAuthenticationNavigatorProvider;

    private AuthenticationActivitySubcomponentImpl(AuthenticationActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Fragment lookup table for this activity. It has four entries, presized to match: server,
     * login, two-factor and the Ozvi server screen. A fragment class not listed here cannot be
     * injected through this activity's injector.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(4)
          .put(
              ServerFragment.class,
              (Provider) serverFragmentSubcomponentBuilderProvider)
          .put(LoginFragment.class, (Provider) loginFragmentSubcomponentBuilderProvider)
          .put(
              TwoFAFragment.class,
              (Provider) twoFAFragmentSubcomponentBuilderProvider)
          .put(
                  OzviServerFragment.class,
                  (Provider) ozviServerFragmentSubcomponentBuilderProvider)
          .build();
    }

    /**
     * Built anew on each call and given to the activity, which then serves fragment injection
     * requests through it.
     */
    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The module turns the seeded activity into its AuthenticationView. No caching is involved, so
     * each call runs the module method again.
     */
    private AuthenticationView getAuthenticationView() {
      return AuthenticationModule_ProvideAuthenticationViewFactory.proxyProvideAuthenticationView(
          authenticationModule, seedInstance);
    }

    /**
     * Builds a new presenter per injection. Its navigator is the activity-scoped one, and every
     * repository comes from the root's cached providers.
     */
    private AuthenticationPresenter getAuthenticationPresenter() {
      return new AuthenticationPresenter(
              getAuthenticationView(),
              provideAuthenticationNavigatorProvider.get(),
              getGetCurrentServerInteractor(),
              provideMultiServerTokenRepositoryProvider.get(),
              provideSettingsRepositoryProvider.get(),
              provideTokenRepositoryProvider.get(),
              provideLocalRepositoryProvider.get());
    }

    /**
     * The fragment builder providers are set first. Only then are the activity's module, seed and
     * navigator provider set, and the navigator factory captures seedInstanceProvider, so that
     * wrapper must exist before it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AuthenticationActivitySubcomponentBuilder builder) {
      // Each get makes a new ServerFragment builder. Each ServerFragment therefore gets its own
      // subcomponent.
      this.serverFragmentSubcomponentBuilderProvider =
          new Provider<ServerFragmentProvider_ProvideServerFragment.ServerFragmentSubcomponent.Builder>() {
            @Override
            public ServerFragmentProvider_ProvideServerFragment.ServerFragmentSubcomponent.Builder
                get() {
              return new ServerFragmentSubcomponentBuilder();
            }
          };
      this.loginFragmentSubcomponentBuilderProvider =
          new Provider<LoginFragmentProvider_ProvideLoginFragment.LoginFragmentSubcomponent.Builder>() {
            @Override
            public LoginFragmentProvider_ProvideLoginFragment.LoginFragmentSubcomponent.Builder get() {
              return new LoginFragmentSubcomponentBuilder();
            }
          };
      this.twoFAFragmentSubcomponentBuilderProvider =
          new Provider<TwoFAFragmentProvider_ProvideTwoFAFragment.TwoFAFragmentSubcomponent.Builder>() {
            @Override
            public TwoFAFragmentProvider_ProvideTwoFAFragment.TwoFAFragmentSubcomponent.Builder
                get() {
              return new TwoFAFragmentSubcomponentBuilder();
            }
          };

      this.ozviServerFragmentSubcomponentBuilderProvider =
              new Provider<OzviServerFragmentProvider_ProvideServerFragment.OzviServerFragmentSubcomponent.Builder>() {
                @Override
                public OzviServerFragmentProvider_ProvideServerFragment.OzviServerFragmentSubcomponent.Builder
                get() {
                  return new OzviServerFragmentSubcomponentBuilder();
                }
              };
      // Non-null, because the builder's build either received a module or created one.
      this.authenticationModule = builder.authenticationModule;
      this.seedInstance = builder.seedInstance;
      // Must precede the navigator line, because the navigator factory captures this provider.
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Combines the module, the seeded activity and the app context. DoubleCheck caches the
      // result, so the activity and its fragments share one navigator.
      this.provideAuthenticationNavigatorProvider =
              DoubleCheck.provider(
                  AuthenticationModule_ProvideAuthenticationNavigatorFactory.create(
                      builder.authenticationModule, seedInstanceProvider, provideContextProvider));
    }

    @Override
    public void inject(AuthenticationActivity activity) {
      injectAuthenticationActivity(activity);
    }

    /**
     * The fragment injector is set before the presenter is created. Both are fresh objects, made
     * only for this activity instance.
     */
    private AuthenticationActivity injectAuthenticationActivity(AuthenticationActivity instance) {
      AuthenticationActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      AuthenticationActivity_MembersInjector.injectPresenter(instance, getAuthenticationPresenter());
      return instance;
    }

    /**
     * Collects a ServerFragment. There is no module setter, so build always makes a new
     * ServerFragmentModule and then demands a seed.
     */
    private final class ServerFragmentSubcomponentBuilder
        extends ServerFragmentSubcomponent.Builder {
      private ServerFragmentModule serverFragmentModule;

      private ServerFragment seedInstance;

      /**
       * Throws IllegalStateException if no fragment was seeded. Otherwise it passes this builder
       * to the subcomponent constructor.
       */
      @Override
      public ServerFragmentSubcomponent build() {
        if (serverFragmentModule == null) {
          this.serverFragmentModule = new ServerFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(ServerFragment.class.getCanonicalName() + " must be set");
        }
        return new ServerFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ServerFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-ServerFragment scope. It reads the enclosing authentication subcomponent's navigator and
     * the root's repositories.
     */
    private final class ServerFragmentSubcomponentImpl
        implements ServerFragmentSubcomponent {
      private ServerFragmentModule serverFragmentModule;

      private ServerFragment seedInstance;

      private ServerFragmentSubcomponentImpl(ServerFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      /**
       * Derives the ServerView from the seeded fragment through the module. It is recomputed on
       * each call.
       */
      private ServerView getServerView() {
        return ServerFragmentModule_ServerViewFactory.proxyServerView(
            serverFragmentModule, seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return ServerFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
            serverFragmentModule, seedInstance);
      }

      /**
       * Combines the fragment's lifecycle owner with the result of AppModule's job method. Nothing
       * caches either value, so each call runs both module methods again.
       */
      private CancelStrategy getCancelStrategy() {
        return ServerFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                serverFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      /**
       * A new interactor over the shared current-server repository. Whatever server the presenter
       * saves is what every GetCurrentServerInteractor later reads.
       */
      private SaveCurrentServerInteractor getSaveCurrentServerInteractor() {
        return new SaveCurrentServerInteractor(provideCurrentServerRepositoryProvider.get());
      }

      /**
       * Pairs the shared client factory with the shared settings repository. Refreshed settings
       * thus land where login and other screens read them.
       */
      private RefreshSettingsInteractor getRefreshSettingsInteractor() {
        return new RefreshSettingsInteractor(
                rocketChatClientFactoryProvider.get(), provideSettingsRepositoryProvider.get());
      }

      /**
       * A new presenter per injection. It uses the activity-scoped navigator, so navigation calls
       * from this fragment act on the owning AuthenticationActivity.
       */
      private ServerPresenter getServerPresenter() {
        return new ServerPresenter(
                getServerView(),
                getCancelStrategy(),
                provideAuthenticationNavigatorProvider.get(),
                getSaveCurrentServerInteractor(),
                getRefreshSettingsInteractor());
      }

      /**
       * Copies the module and seed from the builder. Both are non-null, because build has already
       * run.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final ServerFragmentSubcomponentBuilder builder) {
        this.serverFragmentModule = builder.serverFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(ServerFragment fragment) {
        injectServerFragment(fragment);
      }

      /**
       * Sets the fragment's presenter. The presenter is built at this moment, so its view and
       * cancel strategy are bound to this fragment instance.
       */
      private ServerFragment injectServerFragment(ServerFragment instance) {
        ServerFragment_MembersInjector.injectPresenter(
            instance, getServerPresenter());
        return instance;
      }
    }

    /**
     * Builder for LoginFragment subcomponents. As with the other fragment builders, the module is
     * always defaulted and the seed is mandatory.
     */
    private final class LoginFragmentSubcomponentBuilder
        extends LoginFragmentSubcomponent.Builder {
      private LoginFragmentModule loginFragmentModule;

      private LoginFragment seedInstance;

      @Override
      public LoginFragmentSubcomponent build() {
        if (loginFragmentModule == null) {
          this.loginFragmentModule = new LoginFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(LoginFragment.class.getCanonicalName() + " must be set");
        }
        return new LoginFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(LoginFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-LoginFragment scope. It uses the activity's navigator and the root's token, settings and
     * client-factory singletons.
     */
    private final class LoginFragmentSubcomponentImpl
        implements LoginFragmentSubcomponent {
      private LoginFragmentModule loginFragmentModule;

      private LoginFragment seedInstance;

      private LoginFragmentSubcomponentImpl(LoginFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private LoginView getLoginView() {
        return LoginFragmentModule_LoginViewFactory.proxyLoginView(
            loginFragmentModule, seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return LoginFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
            loginFragmentModule, seedInstance);
      }

      /**
       * The cancel strategy is tied to the login fragment's lifecycle owner and to the job from
       * AppModule. It is created afresh for each call.
       */
      private CancelStrategy getCancelStrategy() {
        return LoginFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                loginFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      private GetSettingsInteractor getGetSettingsInteractor() {
        return new GetSettingsInteractor(provideSettingsRepositoryProvider.get());
      }

      /**
       * Built from the multi-server token repository, the local repository and a new
       * current-server interactor. The login and Ozvi server paths each create their own saver
       * over the same stores.
       */
      private LoginTokenSaver getLoginTokenSaver() {
        return new LoginTokenSaver(
                provideMultiServerTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor());
      }

      /**
       * getGetCurrentServerInteractor runs twice here, once directly and once inside
       * getLoginTokenSaver. That yields two interactor objects over one repository, so both see
       * the same server.
       */
      private LoginPresenter getLoginPresenter() {
        return new LoginPresenter(
                getLoginView(),
                getCancelStrategy(),
                provideAuthenticationNavigatorProvider.get(),
                provideMultiServerTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetSettingsInteractor(),
                getGetCurrentServerInteractor(),
                rocketChatClientFactoryProvider.get(),
                getLoginTokenSaver());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final LoginFragmentSubcomponentBuilder builder) {
        this.loginFragmentModule = builder.loginFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(LoginFragment fragment) {
        injectLoginFragment(fragment);
      }

      private LoginFragment injectLoginFragment(LoginFragment instance) {
        LoginFragment_MembersInjector.injectPresenter(
            instance, getLoginPresenter());
        return instance;
      }
    }

    /**
     * Builder for OzviServerFragment subcomponents. It follows the same seed-required,
     * module-defaulted rules as the other fragment builders.
     */
    private final class OzviServerFragmentSubcomponentBuilder
            extends OzviServerFragmentSubcomponent.Builder {
      private OzviServerFragmentModule ozviServerFragmentModule;

      private OzviServerFragment seedInstance;

      @Override
      public OzviServerFragmentSubcomponent build() {
        if (ozviServerFragmentModule == null) {
          this.ozviServerFragmentModule = new OzviServerFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(OzviServerFragment.class.getCanonicalName() + " must be set");
        }
        return new OzviServerFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(OzviServerFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-OzviServerFragment scope. Compared with the plain server screen, it also needs the
     * connection-manager factory and an anonymous sign-up helper.
     */
    private final class OzviServerFragmentSubcomponentImpl
            implements OzviServerFragmentSubcomponent {
      private OzviServerFragmentModule ozviServerFragmentModule;

      private OzviServerFragment seedInstance;

      private OzviServerFragmentSubcomponentImpl(OzviServerFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private ServerView getServerView() {
        return OzviServerFragmentModule_ServerViewFactory.proxyServerView(
                ozviServerFragmentModule, seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return OzviServerFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
                ozviServerFragmentModule, seedInstance);
      }

      /**
       * Tied to this fragment's lifecycle owner. The presenter and the anonymous sign-up manager
       * each call this method, so each gets its own CancelStrategy instance.
       */
      private CancelStrategy getCancelStrategy() {
        return OzviServerFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                ozviServerFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      private SaveCurrentServerInteractor getSaveCurrentServerInteractor() {
        return new SaveCurrentServerInteractor(provideCurrentServerRepositoryProvider.get());
      }

      private LoginTokenSaver getLoginTokenSaver() {
        return new LoginTokenSaver(
                provideMultiServerTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor());
      }

      /**
       * Built with its own cancel strategy and token saver. It shares the local repository and
       * client factory with the presenter, so tokens it saves are visible through the shared
       * repositories.
       */
      private AnonymousSignupManager getAnonymousSignupManager() {
        return new AnonymousSignupManager(
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor(),
                getCancelStrategy(),
                rocketChatClientFactoryProvider.get(),
                getLoginTokenSaver());
      }

      private RefreshSettingsInteractor getRefreshSettingsInteractor() {
        return new RefreshSettingsInteractor(
                rocketChatClientFactoryProvider.get(), provideSettingsRepositoryProvider.get());
      }

      /**
       * The presenter's arguments call getGetCurrentServerInteractor and getCancelStrategy both
       * directly and through getAnonymousSignupManager. Those calls give separate objects, but the
       * repositories under them are shared.
       */
      private OzviServerPresenter getOzviServerPresenter() {
        return new OzviServerPresenter(
                getServerView(),
                getCancelStrategy(),
                provideAuthenticationNavigatorProvider.get(),
                getSaveCurrentServerInteractor(),
                getGetCurrentServerInteractor(),
                provideLocalRepositoryProvider.get(),
                connectionManagerFactoryProvider.get(),
                getAnonymousSignupManager(),
                getRefreshSettingsInteractor());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final OzviServerFragmentSubcomponentBuilder builder) {
        this.ozviServerFragmentModule = builder.ozviServerFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(OzviServerFragment fragment) {
        injectOzviServerFragment(fragment);
      }

      private OzviServerFragment injectOzviServerFragment(OzviServerFragment instance) {
        OzviServerFragment_MembersInjector.injectPresenter(
                instance, getOzviServerPresenter());
        return instance;
      }
    }

    /**
     * Builder for TwoFAFragment subcomponents. The module is defaulted in build, and a missing
     * fragment seed throws IllegalStateException.
     */
    private final class TwoFAFragmentSubcomponentBuilder
        extends TwoFAFragmentSubcomponent.Builder {
      private TwoFAFragmentModule twoFAFragmentModule;

      private TwoFAFragment seedInstance;

      @Override
      public TwoFAFragmentSubcomponent build() {
        if (twoFAFragmentModule == null) {
          this.twoFAFragmentModule = new TwoFAFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              TwoFAFragment.class.getCanonicalName() + " must be set");
        }
        return new TwoFAFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(TwoFAFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-TwoFAFragment scope. Token and client dependencies come from the root, and the navigator
     * comes from the enclosing authentication subcomponent.
     */
    private final class TwoFAFragmentSubcomponentImpl implements TwoFAFragmentSubcomponent {
      private TwoFAFragmentModule twoFAFragmentModule;

      private TwoFAFragment seedInstance;

      private TwoFAFragmentSubcomponentImpl(TwoFAFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      /**
       * The two-factor module's LoginView method supplies this fragment's TwoFAView.
       */
      private TwoFAView getTwoFAView() {
        return TwoFAFragmentModule_LoginViewFactory.proxyLoginView(twoFAFragmentModule, seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return TwoFAFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
            twoFAFragmentModule, seedInstance);
      }

      private CancelStrategy getCancelStrategy() {
        return TwoFAFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                twoFAFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      /**
       * A new presenter per injection. It shares the multi-server token and local repositories
       * with the login presenter, so a token stored in one flow is readable in the other.
       */
      private TwoFAPresenter getTwoFAPresenter() {
        return new TwoFAPresenter(
                getTwoFAView(),
                getCancelStrategy(),
                provideAuthenticationNavigatorProvider.get(),
                provideMultiServerTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor(),
                rocketChatClientFactoryProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final TwoFAFragmentSubcomponentBuilder builder) {
        this.twoFAFragmentModule = builder.twoFAFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(TwoFAFragment fragment) {
        injectTwoFAFragment(fragment);
      }

      private TwoFAFragment injectTwoFAFragment(TwoFAFragment instance) {
        TwoFAFragment_MembersInjector.injectPresenter(instance, getTwoFAPresenter());
        return instance;
      }
    }
  }

  /**
   * Collects a ChatRoomsActivity. The shown class has no module setter, so build always creates a
   * new MainModule.
   */
  private final class ChatRoomsActivitySubcomponentBuilder
      extends ChatRoomsActivitySubcomponent.Builder {
    private MainModule mainModule;

    private ChatRoomsActivity seedInstance;

    @Override
    public ChatRoomsActivitySubcomponent build() {
      if (mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            ChatRoomsActivity.class.getCanonicalName() + " must be set");
      }
      return new ChatRoomsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChatRoomsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-ChatRoomsActivity scope. Its chat-rooms, popular and profile fragment subcomponents have
   * no cancel-strategy method of their own and call this class's method instead.
   */
  private final class ChatRoomsActivitySubcomponentImpl
      implements ChatRoomsActivitySubcomponent {
    private Provider<ChatRoomsFragmentProvider_ProvideChatRoomsFragment.ChatRoomsFragmentSubcomponent.Builder>
        chatRoomsFragmentSubcomponentBuilderProvider;

    private Provider<PopularFragmentProvider_ProvidePopularFragment.PopularFragmentSubcomponent.Builder>
        popularFragmentSubcomponentBuilderProvider;

    private Provider<ProfileFragmentProvider_ProvideProfileFragment.ProfileFragmentSubcomponent.Builder>
        profileFragmentSubcomponentBuilderProvider;

    private MainModule mainModule;

    private ChatRoomsActivity seedInstance;

    /**
     * Wraps the seeded activity so the navigator factory can accept it as a Provider.
     */
    private Provider<ChatRoomsActivity> seedInstanceProvider;

    /**
     * Cached per activity. The main presenter and the chat-rooms and popular presenters all share
     * this navigator.
     */
    private Provider<MainNavigator> provideMainNavigatorProvider;

    private ChatRoomsActivitySubcomponentImpl(ChatRoomsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Three fragment types are mapped for this activity: chat rooms, popular and profile.
     * newMapBuilder(3) presizes for them.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(3)
          .put(
              ChatRoomsFragment.class,
              (Provider) chatRoomsFragmentSubcomponentBuilderProvider)
          .put(PopularFragment.class, (Provider) popularFragmentSubcomponentBuilderProvider)
          .put(ProfileFragment.class, (Provider) profileFragmentSubcomponentBuilderProvider)
          .build();
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    private MainView getMainView() {
      return MainModule_ProvideMainViewFactory.proxyProvideMainView(mainModule, seedInstance);
    }

    private LifecycleOwner getLifecycleOwner() {
      return MainModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
          mainModule, seedInstance);
    }

    /**
     * Bound to the activity's lifecycle owner through MainModule. The fragment presenters below
     * reach this method, so their cancellation follows the activity, not the fragment.
     */
    private CancelStrategy getCancelStrategy() {
      return MainModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
          mainModule,
          getLifecycleOwner(),
          AppModule_ProvideJobFactory.proxyProvideJob(appModule));
    }

    /**
     * A new presenter per injection. It shares the activity-scoped navigator and the root's
     * connection-manager and client factories.
     */
    private MainPresenter getMainPresenter() {
      return new MainPresenter(
          getMainView(),
          getCancelStrategy(),
          provideMainNavigatorProvider.get(),
          getGetCurrentServerInteractor(),
          provideLocalRepositoryProvider.get(),
          connectionManagerFactoryProvider.get(),
          rocketChatClientFactoryProvider.get());
    }

    /**
     * The navigator provider is created last. It captures seedInstanceProvider, which must
     * therefore be assigned before it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ChatRoomsActivitySubcomponentBuilder builder) {
      this.chatRoomsFragmentSubcomponentBuilderProvider =
          new Provider<ChatRoomsFragmentProvider_ProvideChatRoomsFragment.ChatRoomsFragmentSubcomponent.Builder>() {
            @Override
            public ChatRoomsFragmentProvider_ProvideChatRoomsFragment.ChatRoomsFragmentSubcomponent.Builder
                get() {
              return new ChatRoomsFragmentSubcomponentBuilder();
            }
          };
      this.popularFragmentSubcomponentBuilderProvider =
          new Provider<PopularFragmentProvider_ProvidePopularFragment.PopularFragmentSubcomponent.Builder>() {
            @Override
            public PopularFragmentProvider_ProvidePopularFragment.PopularFragmentSubcomponent.Builder get() {
              return new PopularFragmentSubcomponentBuilder();
            }
          };
      this.profileFragmentSubcomponentBuilderProvider =
          new Provider<ProfileFragmentProvider_ProvideProfileFragment.ProfileFragmentSubcomponent.Builder>() {
            @Override
            public ProfileFragmentProvider_ProvideProfileFragment.ProfileFragmentSubcomponent.Builder
                get() {
              return new ProfileFragmentSubcomponentBuilder();
            }
          };
      this.mainModule = builder.mainModule;
      this.seedInstance = builder.seedInstance;
      this.seedInstanceProvider = InstanceFactory.create(builder.seedInstance);
      // Combines the module, the seeded activity and the app context. DoubleCheck makes this one
      // navigator per activity instance.
      this.provideMainNavigatorProvider =
          DoubleCheck.provider(
              MainModule_ProvideMainNavigatorFactory.create(
                  builder.mainModule, seedInstanceProvider, provideContextProvider));
    }

    @Override
    public void inject(ChatRoomsActivity activity) {
      injectChatRoomsActivity(activity);
    }

    /**
     * This activity receives both the root's activity injector and its own fragment injector. Each
     * is a new object built from the relevant map.
     */
    private ChatRoomsActivity injectChatRoomsActivity(ChatRoomsActivity instance) {
      // Reaches the enclosing root explicitly, because this class has its own method with the same
      // name for fragments.
      ChatRoomsActivity_MembersInjector.injectActivityDispatchingAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfActivity());
      ChatRoomsActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ChatRoomsActivity_MembersInjector.injectPresenter(instance, getMainPresenter());
      return instance;
    }

    /**
     * Builder for ChatRoomsFragment subcomponents. The module is always defaulted, and the
     * fragment must be seeded before build.
     */
    private final class ChatRoomsFragmentSubcomponentBuilder
        extends ChatRoomsFragmentSubcomponent.Builder {
      private ChatRoomsFragmentModule chatRoomsFragmentModule;

      private ChatRoomsFragment seedInstance;

      @Override
      public ChatRoomsFragmentSubcomponent build() {
        if (chatRoomsFragmentModule == null) {
          this.chatRoomsFragmentModule = new ChatRoomsFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              ChatRoomsFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatRoomsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatRoomsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-ChatRoomsFragment scope. Only the view comes from its module; the cancel strategy and
     * navigator come from the enclosing activity subcomponent.
     */
    private final class ChatRoomsFragmentSubcomponentImpl
        implements ChatRoomsFragmentSubcomponent {
      private ChatRoomsFragmentModule chatRoomsFragmentModule;

      private ChatRoomsFragment seedInstance;

      private ChatRoomsFragmentSubcomponentImpl(ChatRoomsFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private ChatRoomsView getChatRoomsView() {
        return ChatRoomsFragmentModule_ChatRoomsViewFactory.proxyChatRoomsView(
            chatRoomsFragmentModule, seedInstance);
      }

      /**
       * Wraps the shared chat-room repository, so rooms saved by any SaveChatRoomsInteractor are
       * visible here.
       */
      private GetChatRoomsInteractor getGetChatRoomsInteractor() {
        return new GetChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private SaveChatRoomsInteractor getSaveChatRoomsInteractor() {
        return new SaveChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private RefreshSettingsInteractor getRefreshSettingsInteractor() {
        return new RefreshSettingsInteractor(
                rocketChatClientFactoryProvider.get(), provideSettingsRepositoryProvider.get());
      }

      /**
       * getCancelStrategy here resolves to the enclosing ChatRoomsActivitySubcomponentImpl, so the
       * strategy uses the activity's lifecycle owner. The navigator is the activity-scoped cached
       * one.
       */
      private ChatRoomsPresenter getChatRoomsPresenter() {
        return new ChatRoomsPresenter(
                getChatRoomsView(),
                getCancelStrategy(),
                provideLocalRepositoryProvider.get(),
                provideMainNavigatorProvider.get(),
                getGetCurrentServerInteractor(),
                getGetChatRoomsInteractor(),
                getSaveChatRoomsInteractor(),
                getRefreshSettingsInteractor(),
                provideSettingsRepositoryProvider.get(),
                connectionManagerFactoryProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ChatRoomsFragmentSubcomponentBuilder builder) {
        this.chatRoomsFragmentModule = builder.chatRoomsFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(ChatRoomsFragment fragment) {
        injectChatRoomsFragment(fragment);
      }

      /**
       * The presenter is set first. The fragment then also receives its own current-server
       * interactor and the shared settings repository, alongside the ones inside the presenter.
       */
      private ChatRoomsFragment injectChatRoomsFragment(ChatRoomsFragment instance) {
        ChatRoomsFragment_MembersInjector.injectPresenter(
            instance, getChatRoomsPresenter());
        // A separate interactor from the one inside the presenter. Both wrap the same
        // current-server repository.
        ChatRoomsFragment_MembersInjector.injectServerInteractor(
            instance, getGetCurrentServerInteractor());
        ChatRoomsFragment_MembersInjector.injectSettingsRepository(
            instance, provideSettingsRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Builder for PopularFragment subcomponents. It follows the same rules as the chat-rooms
     * builder: the module is defaulted and the seed is required.
     */
    private final class PopularFragmentSubcomponentBuilder
        extends PopularFragmentSubcomponent.Builder {
      private PopularFragmentModule popularFragmentModule;

      private PopularFragment seedInstance;

      @Override
      public PopularFragmentSubcomponent build() {
        if (popularFragmentModule == null) {
          this.popularFragmentModule = new PopularFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(PopularFragment.class.getCanonicalName() + " must be set");
        }
        return new PopularFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PopularFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-PopularFragment scope. It mirrors the chat-rooms fragment, but uses the popular-rooms
     * interactor.
     */
    private final class PopularFragmentSubcomponentImpl
        implements PopularFragmentSubcomponent {
      private PopularFragmentModule popularFragmentModule;

      private PopularFragment seedInstance;

      private PopularFragmentSubcomponentImpl(PopularFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private PopularView getPopularView() {
        return PopularFragmentModule_PopularViewFactory.proxyPopularView(
            popularFragmentModule, seedInstance);
      }

      /**
       * Reads through the same chat-room repository as the chat-rooms screen. Both screens
       * therefore share the cached room data.
       */
      private GetPopularChatRoomsInteractor getGetPopularChatRoomsInteractor() {
        return new GetPopularChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private SaveChatRoomsInteractor getSaveChatRoomsInteractor() {
        return new SaveChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private RefreshSettingsInteractor getRefreshSettingsInteractor() {
        return new RefreshSettingsInteractor(
                rocketChatClientFactoryProvider.get(), provideSettingsRepositoryProvider.get());
      }

      /**
       * As with the chat-rooms presenter, the cancel strategy and navigator come from the
       * enclosing activity subcomponent, not from this fragment.
       */
      private PopularPresenter getPopularPresenter() {
        return new PopularPresenter(
                getPopularView(),
                getCancelStrategy(),
                provideLocalRepositoryProvider.get(),
                provideMainNavigatorProvider.get(),
                getGetCurrentServerInteractor(),
                getGetPopularChatRoomsInteractor(),
                getSaveChatRoomsInteractor(),
                getRefreshSettingsInteractor(),
                provideSettingsRepositoryProvider.get(),
                connectionManagerFactoryProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final PopularFragmentSubcomponentBuilder builder) {
        this.popularFragmentModule = builder.popularFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(PopularFragment fragment) {
        injectPopularFragment(fragment);
      }

      /**
       * Sets the presenter, a current-server interactor and the shared settings repository, in the
       * same pattern as ChatRoomsFragment.
       */
      private PopularFragment injectPopularFragment(PopularFragment instance) {
        PopularFragment_MembersInjector.injectPresenter(
            instance, getPopularPresenter());
        PopularFragment_MembersInjector.injectServerInteractor(
            instance, getGetCurrentServerInteractor());
        PopularFragment_MembersInjector.injectSettingsRepository(
            instance, provideSettingsRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Builder for ProfileFragment subcomponents. The module is defaulted, and a missing seed
     * throws on build.
     */
    private final class ProfileFragmentSubcomponentBuilder
        extends ProfileFragmentSubcomponent.Builder {
      private ProfileFragmentModule profileFragmentModule;

      private ProfileFragment seedInstance;

      @Override
      public ProfileFragmentSubcomponent build() {
        if (profileFragmentModule == null) {
          this.profileFragmentModule = new ProfileFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(ProfileFragment.class.getCanonicalName() + " must be set");
        }
        return new ProfileFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ProfileFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-ProfileFragment scope. The module provides only the view; cancellation comes from the
     * activity subcomponent.
     */
    private final class ProfileFragmentSubcomponentImpl
        implements ProfileFragmentSubcomponent {
      private ProfileFragmentModule profileFragmentModule;

      private ProfileFragment seedInstance;

      private ProfileFragmentSubcomponentImpl(ProfileFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private ProfileView getProfileView() {
        return ProfileFragmentModule_ProfileViewFactory.proxyProfileView(
            profileFragmentModule, seedInstance);
      }

      /**
       * The cancel strategy resolves to the enclosing activity's method. The client factory is the
       * root singleton.
       */
      private ProfilePresenter getProfilePresenter() {
        return new ProfilePresenter(
            getProfileView(),
            getCancelStrategy(),
            getGetCurrentServerInteractor(),
            rocketChatClientFactoryProvider.get(),
            provideLocalRepositoryProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ProfileFragmentSubcomponentBuilder builder) {
        this.profileFragmentModule = builder.profileFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(ProfileFragment fragment) {
        injectProfileFragment(fragment);
      }

      private ProfileFragment injectProfileFragment(ProfileFragment instance) {
        ProfileFragment_MembersInjector.injectPresenter(
            instance, getProfilePresenter());
        return instance;
      }
    }
  }

  /**
   * This builder holds only the seed. ChatRoomActivity has no module of its own here.
   */
  private final class ChatRoomActivitySubcomponentBuilder
      extends ChatRoomActivitySubcomponent.Builder {
    private ChatRoomActivity seedInstance;

    /**
     * Throws IllegalStateException if no ChatRoomActivity was seeded.
     */
    @Override
    public ChatRoomActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(ChatRoomActivity.class.getCanonicalName() + " must be set");
      }
      return new ChatRoomActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ChatRoomActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-ChatRoomActivity scope. It hosts the chat-room and members fragment subcomponents, which
   * both use this activity as the source of their navigators.
   */
  private final class ChatRoomActivitySubcomponentImpl
      implements ChatRoomActivitySubcomponent {
    private Provider<ChatRoomFragmentProvider_ProvideChatRoomFragment.ChatRoomFragmentSubcomponent.Builder>
        chatRoomFragmentSubcomponentBuilderProvider;

    private Provider<MembersFragmentProvider_ProvideMembersFragment.MembersFragmentSubcomponent.Builder>
        membersFragmentSubcomponentBuilderProvider;

    /**
     * Read by both fragment subcomponents through ChatRoomActivitySubcomponentImpl.this. Their
     * navigators are therefore built from the activity, not from the fragment.
     */
    private ChatRoomActivity seedInstance;

    private ChatRoomActivitySubcomponentImpl(ChatRoomActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Two fragment types are mapped for this activity, chat room and members, and newMapBuilder(2)
     * presizes for them.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return MapBuilder
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              newMapBuilder(2)
          .put(
              ChatRoomFragment.class,
              (Provider) chatRoomFragmentSubcomponentBuilderProvider)
          .put(
              MembersFragment.class,
              (Provider) membersFragmentSubcomponentBuilderProvider)
          .build();
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Only the fragment builder providers and the seed are set here. There is no activity-level
     * module or cached navigator in this subcomponent.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ChatRoomActivitySubcomponentBuilder builder) {
      this.chatRoomFragmentSubcomponentBuilderProvider =
          new Provider<ChatRoomFragmentProvider_ProvideChatRoomFragment.ChatRoomFragmentSubcomponent.Builder>() {
            @Override
            public ChatRoomFragmentProvider_ProvideChatRoomFragment.ChatRoomFragmentSubcomponent.Builder
                get() {
              return new ChatRoomFragmentSubcomponentBuilder();
            }
          };
      this.membersFragmentSubcomponentBuilderProvider =
          new Provider<MembersFragmentProvider_ProvideMembersFragment.MembersFragmentSubcomponent.Builder>() {
            @Override
            public MembersFragmentProvider_ProvideMembersFragment.MembersFragmentSubcomponent.Builder
                get() {
              return new MembersFragmentSubcomponentBuilder();
            }
          };
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(ChatRoomActivity activity) {
      injectChatRoomActivity(activity);
    }

    /**
     * Sets the fragment injector, a current-server interactor and the shared connection-manager
     * factory. The activity holds no presenter of its own.
     */
    private ChatRoomActivity injectChatRoomActivity(ChatRoomActivity instance) {
      ChatRoomActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      ChatRoomActivity_MembersInjector.injectServerInteractor(
          instance, getGetCurrentServerInteractor());

      // The same ConnectionManagerFactory instance that the chat-room presenter receives. The
      // activity and its fragment therefore work through one factory.
      ChatRoomActivity_MembersInjector.injectManagerFactory(
              instance, connectionManagerFactoryProvider.get());
      return instance;
    }

    /**
     * Builder for ChatRoomFragment subcomponents. The module is always defaulted, and a fragment
     * seed is required.
     */
    private final class ChatRoomFragmentSubcomponentBuilder
        extends ChatRoomFragmentSubcomponent.Builder {
      private ChatRoomFragmentModule chatRoomFragmentModule;

      private ChatRoomFragment seedInstance;

      @Override
      public ChatRoomFragmentSubcomponent build() {
        if (chatRoomFragmentModule == null) {
          this.chatRoomFragmentModule = new ChatRoomFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              ChatRoomFragment.class.getCanonicalName() + " must be set");
        }
        return new ChatRoomFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(ChatRoomFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-ChatRoomFragment scope. It assembles the largest presenter in the graph from its own
     * module, the parent activity and many root singletons.
     */
    private final class ChatRoomFragmentSubcomponentImpl
        implements ChatRoomFragmentSubcomponent {
      private ChatRoomFragmentModule chatRoomFragmentModule;

      private ChatRoomFragment seedInstance;

      private ChatRoomFragmentSubcomponentImpl(ChatRoomFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private ChatRoomView getChatRoomView() {
        return ChatRoomFragmentModule_ChatRoomViewFactory.proxyChatRoomView(
            chatRoomFragmentModule, seedInstance);
      }

      /**
       * Not cached. Each call builds a navigator from the enclosing ChatRoomActivity, not from the
       * fragment.
       */
      private ChatRoomNavigator getChatRoomNavigator() {
        return ChatRoomFragmentModule_ProvideChatRoomNavigatorFactory
            .proxyProvideChatRoomNavigator(
                chatRoomFragmentModule, ChatRoomActivitySubcomponentImpl.this.seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return ChatRoomFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
            chatRoomFragmentModule, seedInstance);
      }

      private CancelStrategy getCancelStrategy() {
        return ChatRoomFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                chatRoomFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      /**
       * A new interactor over the shared settings repository. The presenter and the
       * ViewModelMapper each get their own copy.
       */
      private GetSettingsInteractor getGetSettingsInteractor() {
        return new GetSettingsInteractor(provideSettingsRepositoryProvider.get());
      }

      private GetChatRoomsInteractor getGetChatRoomsInteractor() {
        return new GetChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private SaveChatRoomsInteractor getSaveChatRoomsInteractor() {
        return new SaveChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      /**
       * Wraps the shared app Context, not the fragment, so URI handling does not keep this
       * fragment alive.
       */
      private UriInteractor getUriInteractor() {
        return new UriInteractor(provideContextProvider.get());
      }

      /**
       * Built with the shared context, parser, message, token and local repositories. Each call
       * creates a new mapper with its own current-server and settings interactors.
       */
      private ViewModelMapper getViewModelMapper() {
        return new ViewModelMapper(
                provideContextProvider.get(),
                provideMessageParserProvider.get(),
                provideMessageRepositoryProvider.get(),
                provideTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor(),
                getGetSettingsInteractor());
      }

      /**
       * Fifteen dependencies in constructor order. Changing the presenter's constructor means
       * reordering these calls to match, since they are passed by position.
       */
      private ChatRoomPresenter getChatRoomPresenter() {
        return new ChatRoomPresenter(
            getChatRoomView(),
            getChatRoomNavigator(),
            getCancelStrategy(),
            getGetSettingsInteractor(),
            getGetCurrentServerInteractor(),
            getGetChatRoomsInteractor(),
            getSaveChatRoomsInteractor(),
            providePermissionInteractorProvider.get(),
            getUriInteractor(),
            provideMessageRepositoryProvider.get(),
            provideUserRepositoryProvider.get(),
            provideRoomRepositoryProvider.get(),
            provideLocalRepositoryProvider.get(),
            connectionManagerFactoryProvider.get(),
            getViewModelMapper());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final ChatRoomFragmentSubcomponentBuilder builder) {
        this.chatRoomFragmentModule = builder.chatRoomFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(ChatRoomFragment fragment) {
        injectChatRoomFragment(fragment);
      }

      /**
       * The parser given to the fragment is the same cached instance inside the presenter's
       * ViewModelMapper.
       */
      private ChatRoomFragment injectChatRoomFragment(ChatRoomFragment instance) {
        ChatRoomFragment_MembersInjector.injectPresenter(
            instance, getChatRoomPresenter());
        ChatRoomFragment_MembersInjector.injectParser(
            instance, provideMessageParserProvider.get());
        return instance;
      }
    }

    /**
     * Builder for MembersFragment subcomponents. The module is defaulted, and a missing seed
     * throws IllegalStateException.
     */
    private final class MembersFragmentSubcomponentBuilder
        extends MembersFragmentSubcomponent.Builder {
      private MembersFragmentModule membersFragmentModule;

      private MembersFragment seedInstance;

      @Override
      public MembersFragmentSubcomponent build() {
        if (membersFragmentModule == null) {
          this.membersFragmentModule = new MembersFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
              MembersFragment.class.getCanonicalName() + " must be set");
        }
        return new MembersFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MembersFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-MembersFragment scope. Its navigator comes from the enclosing ChatRoomActivity, like the
     * chat-room fragment's.
     */
    private final class MembersFragmentSubcomponentImpl
        implements MembersFragmentSubcomponent {
      private MembersFragmentModule membersFragmentModule;

      private MembersFragment seedInstance;

      private MembersFragmentSubcomponentImpl(MembersFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private MembersView getMembersView() {
        return MembersFragmentModule_MembersViewFactory.proxyMembersView(
            membersFragmentModule, seedInstance);
      }

      /**
       * Uses the module's navigator method, fed with the parent activity. It is not cached, so
       * each call builds a new navigator.
       */
      private MembersNavigator getMembersNavigator() {
        return MembersFragmentModule_ProvideChatRoomNavigatorFactory.proxyProvideChatRoomNavigator(
                membersFragmentModule, ChatRoomActivitySubcomponentImpl.this.seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return MembersFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
            membersFragmentModule, seedInstance);
      }

      private CancelStrategy getCancelStrategy() {
        return MembersFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                membersFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      private GetSettingsInteractor getGetSettingsInteractor() {
        return new GetSettingsInteractor(provideSettingsRepositoryProvider.get());
      }

      /**
       * Combines a new current-server interactor with a new settings interactor. Both wrap shared
       * repositories.
       */
      private MemberViewModelMapper getMemberViewModelMapper() {
        return new MemberViewModelMapper(getGetCurrentServerInteractor(), getGetSettingsInteractor());
      }

      /**
       * getGetCurrentServerInteractor runs twice, directly and inside the mapper. The two objects
       * read the same repository.
       */
      private MembersPresenter getMembersPresenter() {
        return new MembersPresenter(
                getMembersView(),
                getMembersNavigator(),
                getCancelStrategy(),
                getGetCurrentServerInteractor(),
                rocketChatClientFactoryProvider.get(),
                getMemberViewModelMapper());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final MembersFragmentSubcomponentBuilder builder) {
        this.membersFragmentModule = builder.membersFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(MembersFragment fragment) {
        injectMembersFragment(fragment);
      }

      private MembersFragment injectMembersFragment(MembersFragment instance) {
        MembersFragment_MembersInjector.injectPresenter(
            instance, getMembersPresenter());
        return instance;
      }
    }
  }

  /**
   * This builder holds only the seed, because the activity has no module.
   */
  private final class PinnedMessagesActivitySubcomponentBuilder
      extends PinnedMessagesActivitySubcomponent.Builder {
    private PinnedMessagesActivity seedInstance;

    @Override
    public PinnedMessagesActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PinnedMessagesActivity.class.getCanonicalName() + " must be set");
      }
      return new PinnedMessagesActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PinnedMessagesActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-PinnedMessagesActivity scope. It hosts a single fragment type.
   */
  private final class PinnedMessagesActivitySubcomponentImpl
      implements PinnedMessagesActivitySubcomponent {
    private Provider<PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment.PinnedMessagesFragmentSubcomponent.Builder>
        pinnedMessagesFragmentSubcomponentBuilderProvider;

    private PinnedMessagesActivitySubcomponentImpl(PinnedMessagesActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Only PinnedMessagesFragment can be injected through this activity, so a single-entry map
     * suffices.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return Collections
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              singletonMap(
                  PinnedMessagesFragment.class,
                  (Provider) pinnedMessagesFragmentSubcomponentBuilderProvider);
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Only the fragment builder provider is set. The activity seed is not stored here.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final PinnedMessagesActivitySubcomponentBuilder builder) {
      this.pinnedMessagesFragmentSubcomponentBuilderProvider =
          new Provider<PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment.PinnedMessagesFragmentSubcomponent.Builder>() {
            @Override
            public PinnedMessagesFragmentProvider_ProvidePinnedMessageFragment.PinnedMessagesFragmentSubcomponent.Builder
            get() {
              return new PinnedMessagesFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(PinnedMessagesActivity activity) {
      injectPinnedMessagesActivity(activity);
    }

    /**
     * The activity receives only its fragment injector.
     */
    private PinnedMessagesActivity injectPinnedMessagesActivity(PinnedMessagesActivity instance) {
      PinnedMessagesActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for PinnedMessagesFragment subcomponents. The module is defaulted, and the seed is
     * required.
     */
    private final class PinnedMessagesFragmentSubcomponentBuilder
            extends PinnedMessagesFragmentSubcomponent.Builder {
      private PinnedMessagesFragmentModule pinnedMessagesFragmentModule;

      private PinnedMessagesFragment seedInstance;

      @Override
      public PinnedMessagesFragmentSubcomponent build() {
        if (pinnedMessagesFragmentModule == null) {
          this.pinnedMessagesFragmentModule = new PinnedMessagesFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
                  PinnedMessagesFragment.class.getCanonicalName() + " must be set");
        }
        return new PinnedMessagesFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PinnedMessagesFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-PinnedMessagesFragment scope. It builds its presenter from its module's view and
     * lifecycle owner plus root singletons.
     */
    private final class PinnedMessagesFragmentSubcomponentImpl
            implements PinnedMessagesFragmentSubcomponent {
      private PinnedMessagesFragmentModule pinnedMessagesFragmentModule;

      private PinnedMessagesFragment seedInstance;

      private PinnedMessagesFragmentSubcomponentImpl(PinnedMessagesFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private PinnedMessagesView getPinnedMessagesView() {
        return PinnedMessagesFragmentModule_ProvidePinnedMessagesViewFactory.proxyProvidePinnedMessagesView(
                pinnedMessagesFragmentModule, seedInstance);
      }

      private LifecycleOwner getLifecycleOwner() {
        return PinnedMessagesFragmentModule_ProvideLifecycleOwnerFactory.proxyProvideLifecycleOwner(
                pinnedMessagesFragmentModule, seedInstance);
      }

      private CancelStrategy getCancelStrategy() {
        return PinnedMessagesFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                pinnedMessagesFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      private GetChatRoomsInteractor getGetChatRoomsInteractor() {
        return new GetChatRoomsInteractor(provideChatRoomRepositoryProvider.get());
      }

      private GetSettingsInteractor getGetSettingsInteractor() {
        return new GetSettingsInteractor(provideSettingsRepositoryProvider.get());
      }

      /**
       * Same construction as in the chat-room fragment. It uses the shared parser and repositories
       * with fresh interactors.
       */
      private ViewModelMapper getViewModelMapper() {
        return new ViewModelMapper(
                provideContextProvider.get(),
                provideMessageParserProvider.get(),
                provideMessageRepositoryProvider.get(),
                provideTokenRepositoryProvider.get(),
                provideLocalRepositoryProvider.get(),
                getGetCurrentServerInteractor(),
                getGetSettingsInteractor());
      }

      /**
       * getGetSettingsInteractor and getGetCurrentServerInteractor run both directly and inside
       * the mapper. The result is separate interactor objects over the same repositories.
       */
      private PinnedMessagesPresenter getPinnedMessagesPresenter() {
        return new PinnedMessagesPresenter(
                getPinnedMessagesView(),
                getCancelStrategy(),
                getGetCurrentServerInteractor(),
                getGetChatRoomsInteractor(),
                getViewModelMapper(),
                rocketChatClientFactoryProvider.get(),
                getGetSettingsInteractor());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final PinnedMessagesFragmentSubcomponentBuilder builder) {
        this.pinnedMessagesFragmentModule = builder.pinnedMessagesFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(PinnedMessagesFragment fragment) {
        injectPinnedMessagesFragment(fragment);
      }

      private PinnedMessagesFragment injectPinnedMessagesFragment(PinnedMessagesFragment instance) {
        PinnedMessagesFragment_MembersInjector.injectPresenter(
                instance, getPinnedMessagesPresenter());
        return instance;
      }
    }
  }

  /**
   * This builder holds only the seed, because PasswordActivity has no module here.
   */
  private final class PasswordActivitySubcomponentBuilder
      extends PasswordActivitySubcomponent.Builder {
    private PasswordActivity seedInstance;

    @Override
    public PasswordActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            PasswordActivity.class.getCanonicalName() + " must be set");
      }
      return new PasswordActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PasswordActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-PasswordActivity scope. It hosts only PasswordFragment.
   */
  private final class PasswordActivitySubcomponentImpl
      implements PasswordActivitySubcomponent {
    private Provider<PasswordFragmentProvider_ProvidePasswordFragment.PasswordFragmentSubcomponent.Builder>
        passwordFragmentSubcomponentBuilderProvider;

    private PasswordActivitySubcomponentImpl(PasswordActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Single-entry map: only PasswordFragment is injectable through this activity.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return Collections
          .<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
              singletonMap(
                  PasswordFragment.class,
                  (Provider) passwordFragmentSubcomponentBuilderProvider);
    }

    @SuppressWarnings("unchecked")
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PasswordActivitySubcomponentBuilder builder) {
      this.passwordFragmentSubcomponentBuilderProvider =
          new Provider<PasswordFragmentProvider_ProvidePasswordFragment.PasswordFragmentSubcomponent.Builder>() {
            @Override
            public PasswordFragmentProvider_ProvidePasswordFragment.PasswordFragmentSubcomponent.Builder
            get() {
              return new PasswordFragmentSubcomponentBuilder();
            }
          };
    }

    @Override
    public void inject(PasswordActivity activity) {
      injectPasswordActivity(activity);
    }

    /**
     * The activity receives only its fragment injector.
     */
    private PasswordActivity injectPasswordActivity(PasswordActivity instance) {
      PasswordActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(
              instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for PasswordFragment subcomponents. The module is defaulted, and the fragment seed
     * must be set.
     */
    private final class PasswordFragmentSubcomponentBuilder
            extends PasswordFragmentSubcomponent.Builder {
      private PasswordFragmentModule passwordFragmentModule;

      private PasswordFragment seedInstance;

      @Override
      public PasswordFragmentSubcomponent build() {
        if (passwordFragmentModule == null) {
          this.passwordFragmentModule = new PasswordFragmentModule();
        }
        if (seedInstance == null) {
          throw new IllegalStateException(
                  PasswordFragment.class.getCanonicalName() + " must be set");
        }
        return new PasswordFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PasswordFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-PasswordFragment scope. It needs only the view, a cancel strategy, a current-server
     * interactor and the client factory.
     */
    private final class PasswordFragmentSubcomponentImpl
            implements PasswordFragmentSubcomponent {
      private PasswordFragmentModule passwordFragmentModule;

      private PasswordFragment seedInstance;

      private PasswordFragmentSubcomponentImpl(PasswordFragmentSubcomponentBuilder builder) {
        initialize(builder);
      }

      private PasswordView getPasswordView() {
        return PasswordFragmentModule_PasswordViewFactory.proxyPasswordView(
                passwordFragmentModule, seedInstance);
      }

      /**
       * This module names its lifecycle-owner method SettingsLifecycleOwner. It is called with the
       * seeded fragment.
       */
      private LifecycleOwner getLifecycleOwner() {
        return PasswordFragmentModule_SettingsLifecycleOwnerFactory
                .proxySettingsLifecycleOwner(
                    passwordFragmentModule, seedInstance);
      }

      private CancelStrategy getCancelStrategy() {
        return PasswordFragmentModule_ProvideCancelStrategyFactory.proxyProvideCancelStrategy(
                passwordFragmentModule,
                getLifecycleOwner(),
                AppModule_ProvideJobFactory.proxyProvideJob(appModule));
      }

      /**
       * A new presenter per injection. The shared client factory means requests go through the
       * same OkHttp client and token repository as every other screen.
       */
      private PasswordPresenter getPasswordPresenter() {
        return new PasswordPresenter(
                getPasswordView(),
                getCancelStrategy(),
                getGetCurrentServerInteractor(),
                rocketChatClientFactoryProvider.get());
      }

      @SuppressWarnings("unchecked")
      private void initialize(final PasswordFragmentSubcomponentBuilder builder) {
        this.passwordFragmentModule = builder.passwordFragmentModule;
        this.seedInstance = builder.seedInstance;
      }

      @Override
      public void inject(PasswordFragment fragment) {
        injectPasswordFragment(fragment);
      }

      private PasswordFragment injectPasswordFragment(PasswordFragment instance) {
        PasswordFragment_MembersInjector.injectPresenter(instance, getPasswordPresenter());
        return instance;
      }
    }
  }

  /**
   * Builder for the service subcomponent. It requires a seed even though the subcomponent never
   * reads it.
   */
  private final class FirebaseTokenServiceSubcomponentBuilder
      extends FirebaseTokenServiceSubcomponent.Builder {
    private FirebaseTokenService seedInstance;

    @Override
    public FirebaseTokenServiceSubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            FirebaseTokenService.class.getCanonicalName() + " must be set");
      }
      return new FirebaseTokenServiceSubcomponentImpl(this);
    }

    @Override
    public void seedInstance(FirebaseTokenService instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Injects FirebaseTokenService when it goes through the service dispatching injector. Its result
   * matches the root's direct inject method.
   */
  private final class FirebaseTokenServiceSubcomponentImpl
      implements FirebaseTokenServiceSubcomponent {
    /**
     * The builder is not read. Everything this subcomponent needs comes from the root's cached
     * providers.
     */
    private FirebaseTokenServiceSubcomponentImpl(FirebaseTokenServiceSubcomponentBuilder builder) {}

    @Override
    public void inject(FirebaseTokenService service) {
      injectFirebaseTokenService(service);
    }

    /**
     * Sets the cached RocketChatClient and local repository. This is the same pair the root's
     * direct injection uses.
     */
    private FirebaseTokenService injectFirebaseTokenService(FirebaseTokenService instance) {
      FirebaseTokenService_MembersInjector.injectClient(
          instance, provideRocketChatClientProvider.get());
      FirebaseTokenService_MembersInjector.injectLocalRepository(
          instance, provideLocalRepositoryProvider.get());
      return instance;
    }
  }

  /**
   * Root builder. Only the Application can be set; AppModule is created in build.
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Application application;

    /**
     * Checks that the required Application is present before building. It then hands this builder
     * to the component constructor, whose initialize reads both fields.
     */
    @Override
    public AppComponent build() {
      // With no appModule setter on this class, this branch always runs.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // Catches a build attempt made without calling application first. The check is needed
      // because initialize would otherwise wrap a null Application.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null immediately through checkNotNull. It returns this so the call can be chained
     * before build.
     */
    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
