/*
 * Part of the engine stand-in (stubs/): the model-checking engine is a separate server program
 * that can't be had here. Thrown when data in the engine's formats (such as a trace file) does
 * not parse.
 */
package com.talvitec.engine;

public class ProtocolException extends Exception {
    public ProtocolException(String message) {
        super(message);
    }
}
