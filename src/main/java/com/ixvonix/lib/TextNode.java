/*
 * Leaf node whose value stays a bare String until an attribute other than the node's own name is
 * used, when it is converted to an AttributeSet. It has no children, and its size is 0.
 */
package com.ixvonix.lib;

import java.util.Collections;
import java.util.List;

public abstract class TextNode extends DomNode {
	/*
	 * Holds the bare value as a String while there are no attributes;
	 * once attributes are used it is converted to an AttributeSet.
	 */
	public Object value;

	public static final List<DomNode> EMPTY_CHILDREN = Collections.emptyList();

	/**
	 * The conversion runs at most once: the old string is kept under the node name, so a node
	 * named "title" holding "Hi" becomes {title: "Hi"}, and a null value gives an empty set.
	 */
	private void convertToObject() {
		if (!isObject()) {
			final Object orig = value;
			final AttributeSet obj = new AttributeSet();
			value = obj;
			if (orig != null) {
				obj.put(nodeName(), (String) orig);
			}
		}
	}

	@Override
	public final boolean isObject() {
		return value instanceof AttributeSet;
	}

	@Override
	public DomNode putObject(String key) {
		convertToObject();
		return super.putObject(key);
	}

	@Override
	public String getObject(String key) {
		convertToObject();
		return super.getObject(key);
	}

	@Override
	public String getString(String key) {
		Checks.notNull(key);
		// Before conversion, only the node's own name finds the value; any other key gives "".
		if (!isObject())
			return key.equals(nodeName()) ? (String) value : "";
		else
			return super.getString(key);
	}

	@Override
	public DomNode put(String key, String value) {
		// Putting under the node's own name keeps the string form; any other key converts first.
		if (!isObject() && key.equals(nodeName()))
			this.value = value;
		else {
			convertToObject();
			super.put(key, value);
		}
		return this;
	}

	public String getText() {
		return getString(nodeName());
	}

	@Override
	public final AttributeSet getObjectNode() {
		convertToObject();
		return (AttributeSet) value;
	}

	public void setText(String text) {
		put(nodeName(), text);
	}

	@Override
	public String asString() {
		return hasParent() ? parent().asString() : "";
	}

	@Override
	public List<DomNode> children() {
		return EMPTY_CHILDREN;
	}

	@Override
	public boolean remove(String attribute) {
		convertToObject();
		return super.remove(attribute);
	}

	@Override
	public void removeAttr(String attribute) {
		return;
	}

	@Override
	public int size() {
		return 0;
	}
}
