/*
 * Turns the public verification parameters into request models. The location identifier becomes a
 * unit token. The buyer action becomes verification details, which carry an amount and currency
 * only for a charge.
 */
package sqip.internal.verification

import sqip.BuyerAction
import sqip.SquareIdentifier
import sqip.VerificationParameters
import sqip.internal.verification.models.VerificationDetails

internal fun convertToUniversalToken(squareIdentifier: SquareIdentifier): EntityToken.UnitToken =
  when (squareIdentifier) {
    is SquareIdentifier.LocationToken -> EntityToken.UnitToken(squareIdentifier.tokenId)
  }

internal fun VerificationParameters.convertToDetails(): VerificationDetails =
  when (val buyerAction = action) {
    is BuyerAction.Store -> VerificationDetails(STORE_INTENT, null, null, contact)
    is BuyerAction.Charge -> VerificationDetails(
        CHARGE_INTENT, buyerAction.money.amount, buyerAction.money.currencyCode.name, contact
    )
  }

/**
 * Intent strings placed in the details' intent field.
 */
private const val STORE_INTENT = "STORE"
private const val CHARGE_INTENT = "CHARGE"
