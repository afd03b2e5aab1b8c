/*
 * Channel rule that matches when the UTM source fully matches any entry in patterns, checked in
 * list order.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public abstract class RegexPatternFilter extends ChannelRule {
	@NonNull
	public List<String> patterns = new ArrayList<>();

	public RegexPatternFilter(@Nullable UtmParams params) {
		this.params = params;
	}

	@Override
	public boolean isMatch() {
		if (params != null) {
			for (String pattern : patterns) {
				// String.matches needs the whole utmSource to match. Null params, a null source or
				// an empty list give false.
				if (params.utmSource != null && params.utmSource.matches(pattern)) {
					return true;
				}
			}
		}
		return false;
	}
}
