package com.ixvonix.lib;

import java.util.List;

/**
 * Describes a generic type parameter: its name, upper bounds, variance and whether it is reified.
 */
@uz1(version = "1.1")
public interface TypeParameter extends sf2 {
    @im2
    String getName();

    @im2
    List<eg2> getUpperBounds();

    @im2
    hg2 getVariance();

    boolean isReified();
}
