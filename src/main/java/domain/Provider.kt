package domain

/** Gives an output for an input; the app's flags, versions and factories are providers. */
interface Provider<in I, out O> {
    operator fun invoke(input: I): O
}

operator fun <O> Provider<Unit, O>.invoke(): O = invoke(Unit)
