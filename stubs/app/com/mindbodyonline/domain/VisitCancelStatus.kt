// Stand-in for the maker's unpublished domain model: whether a visit can still be cancelled.
package com.mindbodyonline.domain

enum class VisitCancelStatus { CANCELLABLE, CANCELLABLE_LATE, NOT_CANCELLABLE }
