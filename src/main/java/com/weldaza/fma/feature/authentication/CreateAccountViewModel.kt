package com.weldaza.fma.feature.authentication

import androidx.lifecycle.ViewModel

/** The view model of the create-account screen. */
class CreateAccountViewModel : ViewModel()
