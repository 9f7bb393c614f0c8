/*
 * Supplies the Dagger bindings the app injects: Android context and preferences, the Room
 * database, OkHttp clients, image pipeline settings, repositories, Moshi and message parsing. A
 * base OkHttpClient with logging and fixed timeouts is built first, and the "fresco" client is
 * derived from it with an interceptor that puts the stored login token on each image request.
 * Current server, local data, settings and multi-server tokens all persist through one private
 * SharedPreferences file, while the token, rooms, messages and users live in memory.
 */
package chat.rocket.android.dagger.module

import android.app.Application
import android.arch.persistence.room.Room
import android.content.Context
import android.content.SharedPreferences
import chat.rocket.android.app.RocketChatApplication
import chat.rocket.android.app.RocketChatDatabase
import chat.rocket.android.helper.MessageParser
import chat.rocket.android.helper.remoteconfig.defaultServerUrl
import chat.rocket.android.infrastructure.LocalRepository
import chat.rocket.android.infrastructure.SharedPrefsLocalRepository
import chat.rocket.android.server.domain.ChatRoomsRepository
import chat.rocket.android.server.domain.CurrentServerRepository
import chat.rocket.android.server.domain.GetPermissionsInteractor
import chat.rocket.android.server.domain.MessagesRepository
import chat.rocket.android.server.domain.MultiServerTokenRepository
import chat.rocket.android.server.domain.RoomRepository
import chat.rocket.android.server.domain.SettingsRepository
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.MemoryChatRoomsRepository
import chat.rocket.android.server.infraestructure.MemoryMessagesRepository
import chat.rocket.android.server.infraestructure.MemoryRoomRepository
import chat.rocket.android.server.infraestructure.MemoryTokenRepository
import chat.rocket.android.server.infraestructure.MemoryUsersRepository
import chat.rocket.android.server.infraestructure.ServerDao
import chat.rocket.android.server.infraestructure.SharedPreferencesMultiServerTokenRepository
import chat.rocket.android.server.infraestructure.SharedPreferencesSettingsRepository
import chat.rocket.android.server.infraestructure.SharedPrefsCurrentServerRepository
import chat.rocket.android.util.AppJsonAdapterFactory
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import com.facebook.drawee.backends.pipeline.DraweeConfig
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.experimental.Job
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.noties.markwon.SpannableConfiguration
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Named

@Module
class AppModule {
    /**
     * Binding Context to the Application means every injected Context is the application context,
     * never an Activity, so it outlives any screen.
     */
    @Provides
    fun provideContext(application: Application): Context = application

    @Provides
    fun provideSharedPreferences(application: Application): SharedPreferences =
        application.getSharedPreferences("rocket.chat", Context.MODE_PRIVATE)

    /**
     * Room rejects queries on the main thread unless the builder allows them, which this one does
     * not, so ServerDao calls must run off it.
     */
    @Provides
    fun provideRocketChatDatabase(context: Application): RocketChatDatabase =
        Room.databaseBuilder(context, RocketChatDatabase::class.java, "rocketchat-db").build()

    @Provides
    fun provideServerDao(database: RocketChatDatabase): ServerDao = database.serverDao()

    /**
     * With no scope annotation each injection gets its own Job, so cancelling one consumer's Job
     * leaves the others running.
     */
    @Provides
    fun provideJob(): Job = Job()

    /**
     * BODY level logs request and response lines, headers and bodies, each handed to Timber at
     * debug level.
     */
    @Provides
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Timber.d(it) }).setLevel(HttpLoggingInterceptor.Level.BODY)

    /**
     * Connects and writes time out after 15 seconds and reads after 20; the image client below
     * inherits these through newBuilder.
     */
    @Provides
    fun provideOkHttpClient(logger: HttpLoggingInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(logger)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /** Image requests carry the login token, as the REST calls do. */
    @Provides
    fun provideFrescoAuthIntercepter(tokenRepository: TokenRepository): Interceptor = Interceptor { chain ->
        val token = tokenRepository.get()
        val request = chain.request().newBuilder()
        // Without a stored token the request goes out unchanged; otherwise the token and user id
        // headers are both set, replacing any existing values.
        if (token != null) request.header("X-Auth-Token", token.authToken).header("X-User-Id", token.userId)
        chain.proceed(request.build())
    }

    /**
     * newBuilder keeps the base client's interceptors and appends the auth one, so logging runs
     * first and records each image request before the token headers are added. The name keeps this
     * binding apart from the unnamed OkHttpClient.
     */
    @Provides
    @Named("fresco")
    fun provideFrescoOkHttpClient(okHttpClient: OkHttpClient, authInterceptor: Interceptor): OkHttpClient =
        okHttpClient.newBuilder().addInterceptor(authInterceptor).build()

    /**
     * Images load through the authenticated client, and downsampling lets large images be decoded
     * at a reduced size.
     */
    @Provides
    fun provideImagePipelineConfig(context: Context, @Named("fresco") okHttpClient: OkHttpClient): ImagePipelineConfig =
        OkHttpImagePipelineConfigFactory.newBuilder(context, okHttpClient).setDownsampleEnabled(true).build()

    @Provides
    fun provideDraweeConfig(): DraweeConfig = DraweeConfig.newBuilder().build()

    @Provides
    fun provideTokenRepository(): TokenRepository = MemoryTokenRepository()

    @Provides
    fun providePlatformLogger(): PlatformLogger = object : PlatformLogger {
        override fun debug(s: String) = Timber.d(s)
        override fun info(s: String) = Timber.i(s)
        override fun warn(s: String) = Timber.w(s)
    }

    /** The client of the app's chat server; the push token service uses it. */
    @Provides
    fun provideRocketChatClient(okHttpClient: OkHttpClient, repository: TokenRepository, logger: PlatformLogger): RocketChatClient =
        RocketChatClient(okHttpClient, defaultServerUrl(RocketChatApplication.context!!), repository, logger)

    /**
     * This and the local repository wrap the same "rocket.chat" preferences file.
     */
    @Provides
    fun provideCurrentServerRepository(prefs: SharedPreferences): CurrentServerRepository =
        SharedPrefsCurrentServerRepository(prefs)

    @Provides
    fun provideLocalRepository(prefs: SharedPreferences): LocalRepository = SharedPrefsLocalRepository(prefs)

    /**
     * Settings are stored through LocalRepository, and so in that same file.
     */
    @Provides
    fun provideSettingsRepository(localRepository: LocalRepository): SettingsRepository =
        SharedPreferencesSettingsRepository(localRepository)

    /**
     * Rooms, messages, users and room data held by these four providers are kept only in memory
     * and are gone when the process ends.
     */
    @Provides
    fun provideChatRoomRepository(): ChatRoomsRepository = MemoryChatRoomsRepository()

    @Provides
    fun provideMessageRepository(): MessagesRepository = MemoryMessagesRepository()

    @Provides
    fun provideUserRepository(): UsersRepository = MemoryUsersRepository()

    @Provides
    fun provideRoomRepository(): RoomRepository = MemoryRoomRepository()

    /**
     * The adapter factory adds the app's own JSON adapters; this instance is what the multi-server
     * token repository receives along with LocalRepository.
     */
    @Provides
    fun provideMoshi(): Moshi = Moshi.Builder().add(AppJsonAdapterFactory.INSTANCE).build()

    @Provides
    fun provideMultiServerTokenRepository(repository: LocalRepository, moshi: Moshi): MultiServerTokenRepository =
        SharedPreferencesMultiServerTokenRepository(repository, moshi)

    @Provides
    fun providePermissionInteractor(settingsRepository: SettingsRepository, serverRepository: CurrentServerRepository) =
        GetPermissionsInteractor(settingsRepository, serverRepository)

    @Provides
    fun provideConfiguration(context: Application, client: OkHttpClient): SpannableConfiguration =
        SpannableConfiguration.create(context)

    /**
     * Messages are rendered with the markdown configuration from the provider above.
     */
    @Provides
    fun provideMessageParser(context: Application, configuration: SpannableConfiguration) =
        MessageParser(context, configuration)
}
