/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.weldaza.fma.feature.authentication

import androidx.lifecycle.ViewModel

class CreateAccountViewModel : ViewModel()
