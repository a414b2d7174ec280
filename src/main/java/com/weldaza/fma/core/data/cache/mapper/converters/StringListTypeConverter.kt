package com.weldaza.fma.core.data.cache.mapper.converters

/** Reads a comma separated list of ids. */
class StringListTypeConverter {
    fun fromString(value: String): List<Int> = value.split(",").mapNotNull { it.trim().toIntOrNull() }
}
