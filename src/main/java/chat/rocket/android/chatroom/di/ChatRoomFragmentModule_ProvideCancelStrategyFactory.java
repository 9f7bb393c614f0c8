package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.e_2;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.a.c_2;
import dagger.a.f_2;

import e.a.a.ap;

import javax.inject.Provider;

/**
 * Builds a CancelStrategy from a lifecycle owner and an ap by calling the module. The owner is
 * fetched before the ap, and a null result from the module is rejected.
 */
public final class ChatRoomFragmentModule_ProvideCancelStrategyFactory
    implements c_2<CancelStrategy> {
  private final ChatRoomFragmentModule module;

  private final Provider<e_2> ownerProvider;

  private final Provider<ap> jobsProvider;

  public ChatRoomFragmentModule_ProvideCancelStrategyFactory(
      ChatRoomFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // Every call fetches both inputs and asks the module again, so scoping is left to the
    // providers.
    return f_2.a(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ProvideCancelStrategyFactory create(
      ChatRoomFragmentModule module,
      Provider<e_2> ownerProvider,
      Provider<ap> jobsProvider) {
    return new ChatRoomFragmentModule_ProvideCancelStrategyFactory(
        module, ownerProvider, jobsProvider);
  }

  /**
   * Lets callers that already hold the inputs skip the providers and keep the same null check.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      ChatRoomFragmentModule instance, e_2 owner, ap jobs) {
    return f_2.a(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
