package sqip

/**
 * The result of a successful buyer verification.
 */
 interface BuyerVerifiedDetails {
    /**
     * The buyer verification token.
     */
     val verificationToken: String

    /**
     * Whether or not the user has challenged. If this is true, your back end must
     * follow the "Strong Customer Authentication" flow when charging the customer.
     */
     val hasChallengedUser: Boolean
}
