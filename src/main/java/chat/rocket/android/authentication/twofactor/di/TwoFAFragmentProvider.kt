/*
 * Asks Dagger to generate an Android injector for TwoFAFragment built with TwoFAFragmentModule's
 * bindings.
 */
package chat.rocket.android.authentication.twofactor.di

import chat.rocket.android.authentication.twofactor.ui.TwoFAFragment

import dagger.android.ContributesAndroidInjector

abstract class TwoFAFragmentProvider {

    @ContributesAndroidInjector(modules = [TwoFAFragmentModule::class])
    abstract fun provideTwoFAFragment(): TwoFAFragment
}
