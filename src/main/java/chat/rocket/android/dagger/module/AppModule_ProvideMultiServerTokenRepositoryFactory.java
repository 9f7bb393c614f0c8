/*
 * Assembles the MultiServerTokenRepository from a LocalRepository and a Moshi instance through
 * AppModule. Both dependencies stay behind Providers until get() runs, which fetches the
 * LocalRepository first, then Moshi, and hands both to the module. The static proxy accepts both
 * already resolved. Both paths turn a null module result into a NullPointerException carrying the
 * fixed message.
 */
package chat.rocket.android.dagger.module;

import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.MultiServerTokenRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideMultiServerTokenRepositoryFactory
    implements Factory<MultiServerTokenRepository> {
  private final AppModule module;

  /**
   * Supplies the LocalRepository that the module receives as its first argument.
   */
  private final Provider<LocalRepository> repositoryProvider;

  private final Provider<Moshi> moshiProvider;

  /**
   * References are stored as given with no checks, so a missing provider only fails when get()
   * dereferences it.
   */
  public AppModule_ProvideMultiServerTokenRepositoryFactory(
      AppModule module,
      Provider<LocalRepository> repositoryProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MultiServerTokenRepository get() {
    return Preconditions.checkNotNull(
        module.provideMultiServerTokenRepository(repositoryProvider.get(), moshiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMultiServerTokenRepositoryFactory create(
      AppModule module,
      Provider<LocalRepository> repositoryProvider,
      Provider<Moshi> moshiProvider) {
    return new AppModule_ProvideMultiServerTokenRepositoryFactory(
        module, repositoryProvider, moshiProvider);
  }

  public static MultiServerTokenRepository proxyProvideMultiServerTokenRepository(
      AppModule instance,
      LocalRepository repository,
      Moshi moshi) {
    return Preconditions.checkNotNull(
        instance.provideMultiServerTokenRepository(repository, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
