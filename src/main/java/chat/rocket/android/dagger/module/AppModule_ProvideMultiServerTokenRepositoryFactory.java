package chat.rocket.android.dagger.module;

import chat.rocket.android.infrastructure.LocalRepository;
import chat.rocket.android.server.domain.MultiServerTokenRepository;

import com.f.a.v;

import dagger.a.c_2;
import dagger.a.f_2;

import javax.inject.Provider;

/**
 * Builds MultiServerTokenRepository from a LocalRepository and a v instance, both taken from
 * providers.
 */
public final class AppModule_ProvideMultiServerTokenRepositoryFactory
    implements c_2<MultiServerTokenRepository> {
  private final AppModule module;

  private final Provider<LocalRepository> repositoryProvider;

  private final Provider<v> moshiProvider;

  public AppModule_ProvideMultiServerTokenRepositoryFactory(
      AppModule module,
      Provider<LocalRepository> repositoryProvider,
      Provider<v> moshiProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public MultiServerTokenRepository get() {
    // The repository provider is read before the moshi provider, following the argument order of
    // provideMultiServerTokenRepository.
    return f_2.a(
        module.provideMultiServerTokenRepository(repositoryProvider.get(), moshiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideMultiServerTokenRepositoryFactory create(
      AppModule module,
      Provider<LocalRepository> repositoryProvider,
      Provider<v> moshiProvider) {
    return new AppModule_ProvideMultiServerTokenRepositoryFactory(
        module, repositoryProvider, moshiProvider);
  }

  /**
   * Static variant for callers that already have both dependencies, so no Provider lookups happen.
   */
  public static MultiServerTokenRepository proxyProvideMultiServerTokenRepository(
      AppModule instance,
      LocalRepository repository,
      v moshi) {
    return f_2.a(
        instance.provideMultiServerTokenRepository(repository, moshi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
