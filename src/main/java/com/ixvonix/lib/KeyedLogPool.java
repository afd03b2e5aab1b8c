/*
 * Routes each log entry to a sink picked by the entry's name, creating a sink from the factory the
 * first time a name appears. flush and close pass through to every sink created so far.
 */
package com.ixvonix.lib;

import java.util.Collection;
import java.util.HashMap;

/**
 * Collects {@link LogSink} whose key is the {@link LogEntry#getName entry's name}.
 */
public class KeyedLogPool implements LogSink {
	
	public final LogSinkFactory factory;
	public HashMap<String, LogSink> instances;

	public KeyedLogPool(LogSinkFactory factory) {
		super();
		this.factory = factory;
	}

	@Override
	public synchronized void write(LogEntry entry) {
		// The map is created lazily, so flush or close before any write returns at once; every
		// method holds the same lock while it creates or reads the map.
		if (instances == null) {
			instances = new HashMap<String, LogSink>();
		}
		final String key = entry.getName();
		LogSink sink = instances.get(key);
		if (sink == null) {
			sink = factory.create();
			instances.put(key, sink);
		}
		sink.write(entry);
	}

	@Override
	public synchronized void flush() {
		if (instances == null) return;
		Collection<LogSink> values = instances.values();
		for (LogSink sink : values) {
			sink.flush();
		}
	}

	@Override
	public synchronized void close() {
		if (instances == null) return;
		Collection<LogSink> values = instances.values();
		for (LogSink sink : values) {
			sink.close();
		}
	}

}
