/*
 * Reads the single required `classData` argument for the class signup screen out of a navigation
 * Bundle and wraps it in a typed holder. fromBundle fails with an exception when the key is
 * missing, when the class can't be stored in a Bundle, or when the stored value is null. Equality,
 * hashing and text form all come from the wrapped object.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.mindbodyonline.domain.ClassTypeObject
import java.io.Serializable

class ScheduleClassSignupFragmentArgs(
  val classData: ClassTypeObject
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ScheduleClassSignupFragmentArgs {
      // The bundle's class loader is set first so a parcelled ClassTypeObject can be unmarshalled
      // when `get` is called.
      bundle.classLoader = ScheduleClassSignupFragmentArgs::class.java.classLoader
      val __classData : ClassTypeObject?
      if (bundle.containsKey("classData")) {
        if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java) ||
            Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          // If the key holds a value of some other type, the cast throws ClassCastException.
          __classData = bundle.get("classData") as ClassTypeObject?
        } else {
          throw UnsupportedOperationException(ClassTypeObject::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"classData\" is missing and does not have an android:defaultValue")
      }
      // A key that is present but holds null is rejected here, apart from the missing-key case.
      if (__classData == null) {
        throw IllegalArgumentException("Argument \"classData\" is marked as non-null but was passed a null value.")
      }
      return ScheduleClassSignupFragmentArgs(__classData)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ScheduleClassSignupFragmentArgs) return false
    // Comparison uses ClassTypeObject's own equals, so identity is compared only if that class
    // does not override it.
    if (classData != other.classData) return false
    return true
  }

  override fun hashCode(): Int {
    return classData.hashCode()
  }

  override fun toString(): String {
    return "ScheduleClassSignupFragmentArgs(classData=$classData)"
  }
}
