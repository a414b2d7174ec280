/*
 * A plain Exception subclass that carries only a message.
 */
package com.weldaza.fma.core.data.remote.exception

class RemoteDataNotFoundException(message: String) : Exception(message)
