/*
 * One selectable value of a receipt attribute: an ID paired with its display name.
 */
package com.teldatia.android.entity;

/**
 * 回执属性的一个可选值
 */
public class ValuePO {
	private String valueId;
	private String valueName;

	public String getValueId() {
		return valueId;
	}

	public String getValueName() {
		return valueName;
	}
}
