// Stand-in for the maker's unpublished logging library: the breadcrumb types it names.
package com.mindbodyonline.lumber.breadcrumb

class NewRelicLog {
    enum class BreadcrumbType { INTERACTION }
}
