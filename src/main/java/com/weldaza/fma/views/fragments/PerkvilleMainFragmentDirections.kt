/*
 * Builds the navigation requests that leave the main Perkville screen for its vouchers, redeem,
 * invite, perks and subscribe destinations. The vouchers and subscribe routes take no data, so
 * they use a plain ActionOnlyNavDirections with just an action id. The other three routes use
 * private NavDirections classes that keep the perk array, plus the user entity for redeem, and
 * write them into a new Bundle each time `arguments` is read. Equality and hashing compare array
 * contents, not array identity, so two requests with equal elements count as the same navigation.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.model.PKVEntity
import com.weldaza.fma.model.Perk
import com.weldaza.skyhighstudios.R
import java.io.Serializable
import java.util.Arrays

/**
 * The constructor is private, so callers only reach the companion factory functions.
 */
class PerkvilleMainFragmentDirections private constructor() {
  companion object {
    fun toPerkvilleVouchers(): NavDirections = ActionOnlyNavDirections(
        actionId = R.id.action_perkvilleMainFragment_to_perkvilleVouchersFragment
    )

    /**
     * Redeem is the only route that sends the user entity as well as the perks.
     */
    fun toPerkvilleRedeem(
        perks: Array<Perk>,
        userEntity: PKVEntity
    ): NavDirections = ActionToPerkvilleRedeem(perks, userEntity)

    fun toPerkvilleInvite(perks: Array<Perk>): NavDirections =
        ActionToPerkvilleInvite(perks)

    fun toPerkvillePerks(perks: Array<Perk>): NavDirections = ActionToPerkvillePerks(perks)

    fun toPerkvilleSubscribe(): NavDirections = ActionOnlyNavDirections(
        actionId = R.id.action_perkvilleMainFragment_to_perkvilleSubscribeFragment
    )

    private class ActionToPerkvilleRedeem(
        perks: Array<Perk>,
        userEntity: PKVEntity
    ) : NavDirections {
      override val actionId: Int =
          R.id.action_perkvilleMainFragment_to_perkvilleRedeemFragment

      // The caller's array is kept as passed, so later changes to its elements show up in
      // `arguments`, `equals` and `hashCode`.
      private val perks: Array<Perk> = perks

      private val userEntity: PKVEntity = userEntity

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionToPerkvilleRedeem) return false
        // contentEquals compares element by element, so two separately built arrays with equal
        // perks still match.
        if (!this.perks.contentEquals(other.perks)) return false
        if (this.userEntity != other.userEntity) return false
        return true
      }

      override fun hashCode(): Int {
        // Arrays.hashCode agrees with contentEquals, and the 31 multiplier mixes in the entity's
        // hash so equal requests hash alike.
        var result = Arrays.hashCode(this@ActionToPerkvilleRedeem.perks)
        result = 31 * result + this@ActionToPerkvilleRedeem.userEntity.hashCode()
        return result
      }

      override fun toString(): String =
          "ActionPerkvilleMainFragmentToPerkvilleRedeemFragment(perks=${Arrays.toString(this.perks)}, userEntity=$userEntity)"

      // A new Bundle is built on every read, and the "perks" and "userEntity" keys must match the
      // names the redeem destination reads.
      override val arguments: Bundle
        get() {
          val result = Bundle()
          result.putParcelableArray("perks", this@ActionToPerkvilleRedeem.perks)
          // The check runs on PKVEntity's class at runtime, so Parcelable wins when the type
          // implements both interfaces.
          if (Parcelable::class.java.isAssignableFrom(PKVEntity::class.java)) {
            result.putParcelable("userEntity", this@ActionToPerkvilleRedeem.userEntity as
                Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(PKVEntity::class.java)) {
            result.putSerializable("userEntity", this@ActionToPerkvilleRedeem.userEntity as
                Serializable)
          } else {
            // This failure happens only when `arguments` is read, not when the request is built in
            // toPerkvilleRedeem.
            throw UnsupportedOperationException(PKVEntity::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return result
        }
    }

    private class ActionToPerkvilleInvite(
      perks: Array<Perk>
    ) : NavDirections {
      override val actionId: Int =
          R.id.action_perkvilleMainFragment_to_perkvilleInviteFragment

      private val perks: Array<Perk> = perks

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionToPerkvilleInvite) return false
        if (!this.perks.contentEquals(other.perks)) return false
        return true
      }

      override fun hashCode(): Int = Arrays.hashCode(this@ActionToPerkvilleInvite.perks)

      override fun toString(): String =
          "ActionPerkvilleMainFragmentToPerkvilleInviteFragment(perks=${Arrays.toString(this.perks)})"

      override val arguments: Bundle
        get() {
          val result = Bundle()
          // The perk array is written as a Parcelable array under "perks", which the invite
          // destination must read with that key.
          result.putParcelableArray("perks", this@ActionToPerkvilleInvite.perks)
          return result
        }
    }

    private class ActionToPerkvillePerks(
      perks: Array<Perk>
    ) : NavDirections {
      override val actionId: Int =
          R.id.action_perkvilleMainFragment_to_perkvillePerksFragment

      private val perks: Array<Perk> = perks

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionToPerkvillePerks) return false
        if (!this.perks.contentEquals(other.perks)) return false
        return true
      }

      override fun hashCode(): Int = Arrays.hashCode(this@ActionToPerkvillePerks.perks)

      override fun toString(): String =
          "ActionPerkvilleMainFragmentToPerkvillePerksFragment(perks=${Arrays.toString(this.perks)})"

      override val arguments: Bundle
        get() {
          val result = Bundle()
          // Same packing as the invite route, only under a different action id.
          result.putParcelableArray("perks", this@ActionToPerkvillePerks.perks)
          return result
        }
    }
  }
}
