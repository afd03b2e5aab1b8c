/*
 * An expression built from a base expression and a fixed exponent value. evaluate evaluates the
 * base and combines the result with the exponent through DurationConverter.minus. scale leaves
 * this object unchanged and returns a new expression on the same base, whose exponent is combined
 * with the factor through DurationConverter.plus.
 */
package com.ixvonix.lib;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@ExperimentalApi
public final class PowerExpression extends Expression {
    public final double exponent;

    @NotNull
    public final Expression base;

    public PowerExpression(Expression expression, double d) {
        this.base = expression;
        this.exponent = d;
    }

    public final double getExponent() {
        return this.exponent;
    }

    @NotNull
    public final Expression getBase() {
        return this.base;
    }

    @Override
    public double evaluate() {
        return DurationConverter.minus(this.base.evaluate(), this.exponent);
    }

    @Override
    @NotNull
    public Expression scale(double d) {
        return new PowerExpression(this.base, DurationConverter.plus(this.exponent, d), null);
    }

    public PowerExpression(Expression expression, double d, DefaultConstructorMarker defaultArgsMarker) {
        this(expression, d);
    }
}
