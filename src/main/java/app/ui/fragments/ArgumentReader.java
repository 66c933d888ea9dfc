/*
 * Computes, when invoked, a string taken from an OrdersFragment's argument Bundle so that it can
 * back a lazily evaluated property; the which field selects the Bundle key, and a missing Bundle
 * or key yields an empty string rather than null.
 */
package app.ui.fragments;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reads a string argument of an {@link OrdersFragment}: 1 reads the status, 0 the coupon.
 */
public final class ArgumentReader extends Lambda<String> implements Function0<String> {
    public final int which;
    public final Object fragment;

    public ArgumentReader(int which, Object fragment) {
        super(0);
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final String invoke() {
        int index = this.which;
        // Stays empty when the fragment has no arguments, so callers such as getCoupon().length()
        // can rely on a non-null result.
        String value = "";
        if (index != 0) {
            if (index != 1) {
                throw null;
            }
            Bundle bundle = ((OrdersFragment) this.fragment).getArguments();
            if (bundle != null) {
                String status = bundle.getString("EXTRA_STATUS", "");
                if (status != null) {
                    value = status;
                }
            }
            return value;
        }
        Bundle bundle = ((OrdersFragment) this.fragment).getArguments();
        if (bundle != null) {
            String coupon = bundle.getString("EXTRA_COUPON", "");
            if (coupon != null) {
                value = coupon;
            }
        }
        return value;
    }
}
