/*
 * Function-like input-to-output contract, plus a no-argument call for Unit inputs.
 */
package domain

interface Provider<in I, out O> {
    operator fun invoke(input: I): O
}

operator fun <O> Provider<Unit, O>.invoke(): O = invoke(Unit)
