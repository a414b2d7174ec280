/*
 * A plain Exception subclass that carries only a message.
 */
package com.weldaza.fma.core.data.cache.exception

class DataNotFoundException(message: String) : Exception(message)
