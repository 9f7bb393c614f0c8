package chat.rocket.android.chatroom.di;

import android.arch.lifecycle.LifecycleOwner;

import chat.rocket.android.core.lifecycle.CancelStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.experimental.Job;

import javax.inject.Provider;

/**
 * Builds a CancelStrategy from a LifecycleOwner and a coroutine Job, each taken from its own
 * provider, through the chat room fragment module. get() resolves both providers on every call and
 * passes them in that order to provideCancelStrategy. It fails fast with a NullPointerException if
 * the module returns null. The static proxy performs the same call on values the caller already
 * holds.
 */
public final class ChatRoomFragmentModule_ProvideCancelStrategyFactory
    implements Factory<CancelStrategy> {
  private final ChatRoomFragmentModule module;

  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<Job> jobsProvider;

  public ChatRoomFragmentModule_ProvideCancelStrategyFactory(
      ChatRoomFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    this.module = module;
    this.ownerProvider = ownerProvider;
    this.jobsProvider = jobsProvider;
  }

  @Override
  public CancelStrategy get() {
    // The owner provider is read before the job provider. A second get() fetches both again and
    // can yield a separate strategy, unless the providers or the module reuse instances.
    return Preconditions.checkNotNull(
        module.provideCancelStrategy(ownerProvider.get(), jobsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ChatRoomFragmentModule_ProvideCancelStrategyFactory create(
      ChatRoomFragmentModule module,
      Provider<LifecycleOwner> ownerProvider,
      Provider<Job> jobsProvider) {
    return new ChatRoomFragmentModule_ProvideCancelStrategyFactory(
        module, ownerProvider, jobsProvider);
  }

  /**
   * The arguments go straight to the module in owner-then-job order, with no provider involved.
   * Only the returned value is null-checked.
   */
  public static CancelStrategy proxyProvideCancelStrategy(
      ChatRoomFragmentModule instance, LifecycleOwner owner, Job jobs) {
    return Preconditions.checkNotNull(
        instance.provideCancelStrategy(owner, jobs),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
