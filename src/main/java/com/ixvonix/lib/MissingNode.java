package com.ixvonix.lib;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

/**
 * Node that represents a missing value. It converts to empty text
 * and is only equal to itself.
 */
public final class MissingNode extends t11
{
	/**
	 * The shared instance. Since equals is identity, any other MissingNode object never equals
	 * this one.
	 */
	public final static MissingNode instance = new MissingNode();
	
	/**
	 * Accessor for the shared instance of the missing node
	 */
	public static MissingNode getInstance() { return instance; }

	@Override
	public zo0 j() { return zo0.NOT_AVAILABLE; }	

	@Override
	public NodeType getNodeType() { return NodeType.MISSING; }
	
	@Override
	public boolean isMissingNode() { return true; }
	
	/*
	/**********************************************************************
	/* Implementation of extended JsonNode
	/**********************************************************************
	 */
	@Override
	public String asText() { return ""; }

	/**
	 * There is no value, so the caller's default comes back instead of the empty text that asText
	 * gives.
	 */
	@Override
	public String Z(String defaultValue) { return defaultValue; }

	/*
	/**********************************************************************
	/* Others
	/**********************************************************************
	 */

	@Override
	public int hashCode() { return NodeType.MISSING.ordinal(); }

	/**
	 * The hash is a constant, which is consistent with identity equality.
	 */
	@Override
	public boolean equals(Object o)
	{
		// Only equal to itself
		return (o == this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends JsonNode> T deepCopy() {
		// There is no state to copy, so the same instance is returned.
		return (T) this;
	}
		
	/*
	/**********************************************************************
	/* Serialization
	/**********************************************************************
	 */

	// Missing values have no type prefix, so both variants write the same output
	
	@Override
	public void serializeWithType(JsonWriter jg, ExchangeContext jgen, ExchangeEventType ev) throws IOException, JsonProcessingException
	{
		// Type information is ignored, and the output is the same JSON null as serialize.
		jg.writeNull();
	}

	@Override
	public final void serialize(JsonWriter jg, ExchangeContext jgen) throws IOException, JsonProcessingException
	{
		jg.writeNull();
	}

	@Override
	public String toString()
	{
		// Matches asText, so a missing value prints as empty text.
		return "";	
	}
}
