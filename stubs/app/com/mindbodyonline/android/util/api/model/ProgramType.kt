// Stand-in for the maker's unpublished API model: the kinds of programs a service is for.
package com.mindbodyonline.android.util.api.model

enum class ProgramType { CLASS, ENROLLMENT, APPOINTMENT }
