package sqip.internal

/**
 * Provides an instance of an [BuyerVerificationActivityComponent]
 */
object ActivityControllerProvider {
    /**
     * A component containing all the Activity level injected objects
     */
    var activityComponent: BuyerVerificationActivityComponent? = null
        get() {
            // Builds the component lazily on first read and reuses it until clear() is called.
            if (field == null) {
                field = DaggerBuyerVerificationActivityComponent.builder().build()
            }
            return field
        }
        private set

    /**
     * The next read of activityComponent builds a fresh component.
     */
    fun clear() {
        activityComponent = null
    }
}
