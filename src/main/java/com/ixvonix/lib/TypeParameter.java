/*
 * Describes a type parameter by its name, upper bounds, variance and whether it is reified.
 */
package com.ixvonix.lib;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@SinceKotlin(version = "1.1")
public interface TypeParameter extends sf2 {
    @NotNull
    String getName();

    @NotNull
    List<eg2> getUpperBounds();

    @NotNull
    hg2 getVariance();

    boolean isReified();
}
