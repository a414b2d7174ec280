/*
 * A plain Exception that carries only a message, with no cause.
 */
package com.weldaza.fma.exception

class ApplicationException(message: String) : Exception(message)
