/*
 * Compiled SQL statement with methods to execute it and read results.
 */
package com.ixvonix.lib;

public interface SqlStatement extends SqlProgram {
	void execute();
	int executeUpdateDelete();
	long executeInsert();
	long simpleQueryForLong();
	String simpleQueryForString();
}
