package app.config

// App and ad unit ids; each must be set before it is read
object AppConfig {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    lateinit var adChatMainId: String
    lateinit var adChatBannerUnitId: String
    lateinit var adChatInterstitialId: String
    lateinit var adChatRewardId: String
}
