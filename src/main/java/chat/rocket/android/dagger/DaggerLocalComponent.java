/*
 * Wires a LocalRepository from a caller-supplied Context: the Context feeds LocalModule's
 * SharedPreferences factory, and that factory feeds the repository factory. initialize builds this
 * chain once. The repository provider is wrapped in DoubleCheck, so every injection from one
 * component shares a single repository. Only SingleReactionViewHolder receives a value; the
 * AddReactionViewHolder method has an empty body. Components are obtained through builder(), and
 * build() requires context to have been set.
 */
package chat.rocket.android.dagger;

import android.content.Context;

import chat.rocket.android.chatroom.adapter.MessageReactionsAdapter;
import chat.rocket.android.chatroom.adapter.MessageReactionsAdapter_SingleReactionViewHolder_MembersInjector;
import chat.rocket.android.dagger.module.LocalModule;
import chat.rocket.android.dagger.module.LocalModule_ProvideLocalRepositoryFactory;
import chat.rocket.android.dagger.module.LocalModule_ProvideSharedPreferencesFactory;
import chat.rocket.android.infrastructure.LocalRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLocalComponent implements LocalComponent {
	private Provider<Context> contextProvider;
	private LocalModule_ProvideSharedPreferencesFactory provideSharedPreferencesProvider;
	private Provider<LocalRepository> provideLocalRepositoryProvider;

	private DaggerLocalComponent(DaggerLocalComponent.Builder builder) {
		this.initialize(builder);
	}

	public static LocalComponent.Builder builder() {
		return new DaggerLocalComponent.Builder();
	}

	/**
	 * The order matters because contextProvider must exist before the preferences factory that
	 * reads it, and that factory must exist before the repository provider that wraps it.
	 */
	private void initialize(DaggerLocalComponent.Builder builder) {
		this.contextProvider = InstanceFactory.create(builder.context);
		this.provideSharedPreferencesProvider = LocalModule_ProvideSharedPreferencesFactory.create(builder.localModule, this.contextProvider);
		// DoubleCheck keeps the first repository created, using double-checked locking, and
		// returns it on later get() calls.
		this.provideLocalRepositoryProvider = DoubleCheck.provider(LocalModule_ProvideLocalRepositoryFactory.create(builder.localModule, this.provideSharedPreferencesProvider));
	}

	@Override
	public void inject(MessageReactionsAdapter.SingleReactionViewHolder holder) {
		this.injectSingleReactionViewHolder(holder);
	}

	private MessageReactionsAdapter.SingleReactionViewHolder injectSingleReactionViewHolder(MessageReactionsAdapter.SingleReactionViewHolder holder) {
		MessageReactionsAdapter_SingleReactionViewHolder_MembersInjector.injectLocalRepository(holder, this.provideLocalRepositoryProvider.get());
		return holder;
	}

	@Override
	public void inject(MessageReactionsAdapter.AddReactionViewHolder holder) {
	}

	private static final class Builder implements LocalComponent.Builder {
		private Context context;
		private LocalModule localModule;

		@Override
		public LocalComponent build() {
			// A missing module is replaced with a default LocalModule, so callers never need to
			// supply one.
			if (this.localModule == null) {
				this.localModule = new LocalModule();
			}
			// Context has no default, so build() throws IllegalStateException naming the Context
			// class if context() was never called.
			if (this.context == null) {
				throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
			} else {
				return new DaggerLocalComponent(this);
			}
		}

		@Override
		public DaggerLocalComponent.Builder context(Context context) {
			// A null Context is rejected here with a NullPointerException from checkNotNull,
			// before build() is reached.
			this.context = Preconditions.checkNotNull(context);
			return this;
		}
	}
}
