/*
 * Turns on options C, D and F of the given BuilderOptions and changes nothing else on it.
 */
package com.valtelin.vpn

import options.OptionsBuilder.BuilderOptions

internal object BuilderFlagsConfigurer : Function1<BuilderOptions, Unit> {
    override fun invoke(builder: BuilderOptions) {
        builder.isOptionC = true
        builder.isOptionD = true
        builder.isOptionF = true
    }
}
