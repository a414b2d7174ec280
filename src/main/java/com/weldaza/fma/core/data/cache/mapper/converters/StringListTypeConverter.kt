/*
 * Splits a string on commas, trims each part and keeps only the parts that parse as integers; for
 * example " 1, x,3" gives [1, 3].
 */
package com.weldaza.fma.core.data.cache.mapper.converters

class StringListTypeConverter {
    fun fromString(value: String): List<Int> = value.split(",").mapNotNull { it.trim().toIntOrNull() }
}
