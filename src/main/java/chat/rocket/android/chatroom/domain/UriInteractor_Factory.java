/*
 * Dagger factory that builds a new UriInteractor on every get call, pulling a Context from the
 * stored provider; create is a static shortcut equal to calling the constructor.
 */
package chat.rocket.android.chatroom.domain;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UriInteractor_Factory implements Factory<UriInteractor> {
    private final Provider<Context> contextProvider;

    public UriInteractor_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public UriInteractor get() {
        return new UriInteractor(this.contextProvider.get());
    }

    public static UriInteractor_Factory create(Provider<Context> provider) {
        return new UriInteractor_Factory(provider);
    }
}
