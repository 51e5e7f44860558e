package billing

/**
 * Rewards for watching a video.
 */
class RewardConfig private constructor() {
    companion object {
        @JvmField
        val companion = this

        /** Hours a widget stays unlocked after a watched video (the free-widget window). */
        val unlockAmount = 24
    }
}
